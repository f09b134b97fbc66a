/*
 * Review data to send: category, text, certification file, period, year, recommendation and
 * scores.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class ReviewPost extends Model {
    public int travel_category;
    public String title;
    public String content;
    public String certification_file;
    public int travel_period;
    public int travel_year;
    public int is_recommended;
    public List<ReviewScore> scores;
}
