/*
 * Review summary: average score, per-parameter scores, counts per category and a page of reviews.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class ReviewResult extends Model {
    public float averageReviewScore;
    public List<ReviewScore> reviewScores;
    public List<ReviewTravelCategory> categoryCounts;
    public Items<Review> reviews;

    /**
     * Scales the 0–5 average to a percentage, for example 4.0 gives 80.0.
     */
    public float progress() {
        return (averageReviewScore / 5f) * 100f;
    }
}
