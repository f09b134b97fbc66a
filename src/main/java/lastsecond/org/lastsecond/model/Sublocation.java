/*
 * KeyValue with a count, built through either of two constructors.
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.SerializedName;

public class Sublocation extends KeyValue {
    public Sublocation(int id, String key, String title) {
        super(id, key, title);
    }
    /**
     * Same as the three-argument constructor, but also sets Count.
     */
    public Sublocation(int id, String key, String title,int Count) {
        super(id, key, title);
        this.Count = Count;
    }
    /**
     * Gson reads this from "count", or from "hotels_count" when that key is used.
     */
    @SerializedName(value = "count", alternate = "hotels_count")
    public int Count;
}
