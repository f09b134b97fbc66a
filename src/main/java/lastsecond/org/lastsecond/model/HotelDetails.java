/*
 * Full hotel record with the same fields as Hotel, each exposed through a getter that returns it
 * unchanged. It does not override ToQueryParam, so that method returns Model's empty string here.
 * GetGalleryUrl is the only method that derives a value, flattening the image list into one
 * delimited string.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class HotelDetails extends  Model {
    public  int id;
    public  String title_fa;
    public  String title_en;
    public  String about;
    public  Grade  grade;
    public int rooms;
    public List<Telephone> telephone;
    public  String fax;
    public  String website;
    public  String  email;
    /**
     * Nested location object, separate from the latitude and longitude strings below.
     */
    public Location location;
    public  String  logo;
    public  String  latitude;
    public  String  longitude;
    public  String address_fa;
    public  String  address_en;
    public  int  likes_count;
    public  float average_review_score;
    public  int reviews_count;
    public List<Amenity> amenities;
    public List<String>    gallery;


    public int getId() {
        return id;
    }

    public String getTitleFa() {
        return title_fa;
    }

    public String getTitleEn() {
        return title_en;
    }

    public String getLogo() {
        return logo;
    }

    public String getAbout() {
        return about;
    }

    public Grade getGrade() {
        return grade;
    }

    public int getRooms() {
        return rooms;
    }

    public List<Telephone> getTelephone() {
        return telephone;
    }

    public String getFax() {
        return fax;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public Location getLocation() {
        return location;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddressFa() {
        return address_fa;
    }

    public String getAddressEn() {
        return address_en;
    }

    public int getLikesCount() {
        return likes_count;
    }

    public float getAverageReviewScore() {
        return average_review_score;
    }

    public int getReviewsCount() {
        return reviews_count;
    }

    public List<Amenity> getAmenities() {
        return amenities;
    }

    public List<String> getGallery() {
        return gallery;
    }
    /**
     * Appends each gallery URL followed by ";", so ["a","b"] becomes "a;b;" with a trailing
     * separator. A null gallery gives "", and so does an empty one.
     */
    public String GetGalleryUrl() {
        String Urls = "";
        if (gallery != null) {
            for (String url:gallery) {
                Urls += url + ";";
            }
        }
        return  Urls;
    }
}
