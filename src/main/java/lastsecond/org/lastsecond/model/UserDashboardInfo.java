/*
 * Groups a user's UserVideo list, Articel list and UserReviews into one object with no logic.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class UserDashboardInfo extends Model {
    public List<UserVideo> videos;
    public List<Articel> travelogues;
    public UserReviews reviews;
}
