/*
 * One user review: scores, travel details, author, like counters, hits and per-parameter scores.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class Review extends Model {
    public int id;
    public int    reviewable_id;
    public String reviewable_type;
    public float average_score;
    public String title;
    public String content;
    public boolean is_certified;
    public int travel_period;
    public int travel_year;
    /**
     * Defaults to "" and keeps that value when the JSON lacks the key.
     */
    public String travel_month = "";
    public String travel_category;
    public int is_recommended;
    public User user;
    public int likes_count;
    public String user_likes_count;
    public String guest_likes_count;
    public String auth_likes_count;
    public String user_reviews_count;
    public int hits;
    public List<ReviewScore> parameters;
    /**
     * Starts false and changes only when code sets it or the JSON has this key.
     */
    public  boolean InitScoreList = false;

}
