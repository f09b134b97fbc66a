/*
 * An event that carries a list of Bundle models through the generic MessageEvent base.
 */
package lastsecond.org.lastsecond.busEvent;

import java.util.List;

import lastsecond.org.lastsecond.model.Bundle;

public class MessageEventBundel extends MessageEvent<List<Bundle>> {
    public MessageEventBundel(List<Bundle> mData) {
        super(mData);
    }
}
