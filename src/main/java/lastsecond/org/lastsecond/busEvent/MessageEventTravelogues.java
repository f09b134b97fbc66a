/*
 * Also carries Articel models; its own class lets subscribers tell it apart from the news and
 * travel events.
 */
package lastsecond.org.lastsecond.busEvent;

import java.util.List;

import lastsecond.org.lastsecond.model.Articel;

public class MessageEventTravelogues {

    public MessageEventTravelogues(List<Articel> mData) {
        this.Data = mData;
    }

    public List<Articel> Data;
}
