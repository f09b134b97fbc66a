/*
 * Short agency summary with id, link, names, average review score and phones, compared by id
 * alone.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class AgencyShortInfo  extends  Model{
    public int id;
    public String link;
    public String name;
    public String name_en;
    public float average_review_score;
    public List<Telephone> telephone;
    /**
     * Two summaries count as equal when their ids match; every other field is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        AgencyShortInfo cmp = (AgencyShortInfo)obj;
        return  (cmp.id == id);
    }
}
