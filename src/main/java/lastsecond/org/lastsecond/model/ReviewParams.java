/*
 * Options for a review form: travel categories, travel periods and score parameters.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class ReviewParams extends Model {
    public List<Property> categories;
    public List<Property> periods;
    public List<ReviewScore> parameters;
}
