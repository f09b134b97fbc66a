/*
 * An event that carries one UserReviews payload to bus subscribers.
 */
package lastsecond.org.lastsecond.busEvent;

import lastsecond.org.lastsecond.model.UserReviews;

public class MessageEventUserReview {
    public MessageEventUserReview(UserReviews mData) {
        this.Data = mData;
    }

    public UserReviews Data;
}
