/*
 * Named item with an id, whose name is read from "name" or "title".
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.SerializedName;

public class Property  extends  Model{
    public int id;
    @SerializedName(value = "name", alternate = "title")
    public  String name;
}
