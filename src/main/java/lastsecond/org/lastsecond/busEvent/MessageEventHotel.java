/*
 * An event that carries a list of Hotel models to bus subscribers.
 */
package lastsecond.org.lastsecond.busEvent;

import java.util.List;

import lastsecond.org.lastsecond.model.Hotel;

public class MessageEventHotel {
    public MessageEventHotel(List<Hotel> mData) {
        this.Data = mData;
    }

    public List<Hotel> Data;
}
