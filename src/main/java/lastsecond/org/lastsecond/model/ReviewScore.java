/*
 * One scoring parameter with its title, read from "title" or "parameter", and a private score.
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.SerializedName;

public class ReviewScore extends Model {
    public int id;
    @SerializedName(value = "title", alternate = "parameter")
    public String title;

    private float score;

    public void setScore(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }

    /**
     * Turns the 0–5 score into a percentage and drops the fraction when casting, for example 3.5
     * gives 70.
     */
    public int progress() {
        return (int) ((getScore() / 5f) * 100f);
    }
}
