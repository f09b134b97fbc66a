/*
 * An event that carries a list of Tour models to bus subscribers.
 */
package lastsecond.org.lastsecond.busEvent;

import java.util.List;

import lastsecond.org.lastsecond.model.Tour;

public class MessageEventTour {
    public MessageEventTour(List<Tour> mData) {
        this.Data = mData;
    }

    public List<Tour> Data;
}
