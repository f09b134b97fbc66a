/*
 * Place with id, name and stay info. Equality and hashing both use only the id.
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.SerializedName;

public class Location extends Model {
    public int id;
    @SerializedName(value = "name",alternate = "title")
    public String name;
    public Stay stay;

    /**
     * Matches only another Location with the same id. hashCode returns that id, so equal objects
     * hash alike in sets and maps.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Location && ((Location) obj).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
