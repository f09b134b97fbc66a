/*
 * Generic id, key and title triple with an empty constructor and a full one.
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.SerializedName;

public class KeyValue extends  Model {
    public KeyValue(int mId, String key, String title) {
        id = mId;
        Key = key;
        Title = title;
    }
    public  KeyValue () { }
    public int id;
    public String Key;
    /**
     * Gson reads this from "title", or from "title_fa" when that key is used.
     */
    @SerializedName(value = "title", alternate = "title_fa")
    public String Title;
}
