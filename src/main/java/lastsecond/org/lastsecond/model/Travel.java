/*
 * One travel leg: type, kind, number, time and duration strings, plus Property objects for
 * company, class, departure and arrival.
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.SerializedName;

public class Travel extends Model {
    public String type;
    public String kind;
    public String number;
    public String time;
    public String duration;
    public Property company;
    /**
     * Gson maps the JSON key "class", a Java keyword, onto classType.
     */
    @SerializedName("class")
    public Property classType;
    public Property departure;
    public Property arrival;
}
