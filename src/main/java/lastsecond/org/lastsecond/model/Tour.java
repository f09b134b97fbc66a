/*
 * Tour summary: title, nights, dates, link, company, agency, locations, source and minimum prices.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;
import java.util.Locale;

public class Tour extends Model {
    public int id;
    public String title;
    public String nights;
    public String start_date;
    public String end_date;
    public DateInfo decorated_start_date;
    public DateInfo decorated_end_date;
    public String link;
    public String slug;
    public Property company;
    public AgencyShortInfo agency;
    public List<Location> locations;
    public Location source;
    public List<Price> minPrice;
    /**
     * Writes only id and title, for example id 3 and title "X" give "id=3&title=X". Every other
     * field is left out.
     */
    @Override
    public String ToQueryParam() {
        return String.format(Locale.US, "id=%s&title=%s", id, title);
    }
}
