/*
 * Data holder for one travel agency as read from JSON, carrying names, slugs, map position,
 * contact details, logo link and a list of phone numbers. Each getter returns its field unchanged.
 * getFirstTelephone is the only method with logic.
 */
package lastsecond.org.lastsecond.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Agency extends  Model {
    public int id;
    /**
     * Gson fills this from the "title_fa" key, or from "name" when the JSON uses that key instead.
     */
    @SerializedName(value = "title_fa", alternate = "name")
    public String title_fa;
    public String title_en;
    public String slug;
    public String slug_fa;
    public String description;
    public String latitude;
    public String longitude;
    public String map_zoom;
    public String trip_id;
    public  String fax;
    public  String website;
    public  String address_fa;
    public  String logoLink;
    public List<Telephone> telephone;

    public int getId() {
        return id;
    }
    public String getTitlefa() {
        return title_fa;
    }
    public String getTitleen() {
        return title_en;
    }
    public String getSlug() {
        return slug;
    }
    public String getSlugfa() {
        return slug_fa;
    }
    public String getDescription() {
        return description;
    }
    public String getLatitude() {
        return latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public String getMap_zoom() {
        return map_zoom;
    }
    public String getTrip_id() {
        return trip_id;
    }
    public String getWebsite() {
        return website;
    }
    public String getFax() {
        return fax;
    }
    public String getAddress_fa() {
        return address_fa;
    }
    public String getLogoLink() {    return  logoLink;   }
    public List<Telephone> getTelephone() {   return telephone;    }
    /**
     * Returns the first phone entry. When the list is null or empty it returns a new Telephone
     * whose code and number are null, so callers always get an object. Nothing is added to the
     * list in that case.
     */
    public Telephone getFirstTelephone(){
        if (telephone != null && telephone.size() > 0)
            return telephone.get(0);
        else
            return new Telephone();
    }
}
