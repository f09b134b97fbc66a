/*
 * Review count for one travel category, with its id and name.
 */
package lastsecond.org.lastsecond.model;

public class ReviewTravelCategory extends Model {
    public int travel_category;
    public String travel_category_name;
    public int    reviews_count;
}
