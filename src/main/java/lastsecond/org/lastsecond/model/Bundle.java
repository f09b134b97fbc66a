/*
 * Data holder for a tour bundle, with its hotels, id, segments and a slide flag.
 */
package lastsecond.org.lastsecond.model;

import java.util.List;

public class Bundle extends Model {
    public List<TourHotel> hotels;
    public int id;
    /**
     * Starts false and is changed only by code or by a JSON "SlideRight" key.
     */
    public boolean SlideRight = false;
    public List<Segment> Segments;

    public List<TourHotel> getHotels() {
        return hotels;
    }

    public int getId() {
        return id;
    }

    public boolean isSlideRight() {
        return SlideRight;
    }

    public List<Segment> getSegments() {
        return Segments;
    }
}
