/*
 * Entry data: type, title, subtitle, average score, date and link.
 */
package lastsecond.org.lastsecond.model;

import java.util.Locale;

public class UserReview extends Model {
    public int id;
    public String type;
    public String title;
    public String subtitle;
    public float average_score;
    public DateInfo date;
    public String link;

    /**
     * Gives "id=7&title=Hotel&link=/x" for id 7, title "Hotel" and link "/x"; a null field prints
     * as "null".
     */
    @Override
    public String ToQueryParam()
    {
        return String.format(Locale.US, "id=%s&title=%s&link=%s",id,title,link);
    }
}
