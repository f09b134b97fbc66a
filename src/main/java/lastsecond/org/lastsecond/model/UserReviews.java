/*
 * Splits UserReview lists into hotel and agency groups; neither list is created here.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class UserReviews extends Model {
    public List<UserReview> hotel;
    public List<UserReview> agency;
}
