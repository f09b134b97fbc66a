/*
 * An event that carries a list of TourFilterHeader entries, each typed over TourFilterItem, to bus
 * subscribers.
 */
package lastsecond.org.lastsecond.busEvent;

import java.util.List;

import lastsecond.org.lastsecond.model.TourFilterHeader;
import lastsecond.org.lastsecond.model.TourFilterItem;

public class MessageEventTourFilter {

    public MessageEventTourFilter(List<TourFilterHeader<TourFilterItem>> mData) {
        this.Data = mData;
    }

    public List<TourFilterHeader<TourFilterItem>> Data;
}
