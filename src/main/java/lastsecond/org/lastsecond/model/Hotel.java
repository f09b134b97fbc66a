/*
 * Hotel record as read from JSON: names, grade, contacts, location, coordinates, review figures,
 * amenities and gallery images.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;
import java.util.Locale;

public class Hotel extends  Model {
    public int id;
    public  String title_fa;
    public  String title_en;
    public  String  about;
    public  Grade  grade;
    public  int rooms;
    public List<Telephone> telephone;
    public  String fax;
    public  String website;
    public  String  email;
    public Location location;
    public  String  logo;
    public  String  latitude;
    public  String  longitude;
    public  String address_fa;
    public  String  address_en;
    public  int            likes_count;
    public  float          average_review_score;
    public  int            reviews_count;
    public List<Amenity>   amenities;
    public List<String>     gallery;
    /**
     * Builds only the id and the Persian title into a query string, for example id 5 and title "X"
     * give "id=5&title_fa=X". Locale.US keeps the number format the same on every device.
     */
    @Override
    public String ToQueryParam() {
        return String.format(Locale.US, "id=%s&title_fa=%s",id, title_fa);
    }
}
