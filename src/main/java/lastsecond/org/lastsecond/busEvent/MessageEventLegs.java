/*
 * An event that carries a list of Leg models to bus subscribers.
 */
package lastsecond.org.lastsecond.busEvent;

import java.util.List;

import lastsecond.org.lastsecond.model.Leg;

public class MessageEventLegs {
    public MessageEventLegs(List<Leg> mData) {
        this.Data = mData;
    }

    public List<Leg> Data;
}
