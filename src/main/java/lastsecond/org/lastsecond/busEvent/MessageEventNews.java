/*
 * An event that carries a list of Articel models to bus subscribers.
 */
package lastsecond.org.lastsecond.busEvent;

import java.util.List;

import lastsecond.org.lastsecond.model.Articel;

public class MessageEventNews {
    public MessageEventNews(List<Articel> mData) {
        this.Data = mData;
    }

    public List<Articel> Data;
}
