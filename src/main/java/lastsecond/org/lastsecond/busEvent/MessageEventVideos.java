/*
 * An event that carries a list of UserVideo models, for example for VideoListAdapter.
 */
package lastsecond.org.lastsecond.busEvent;

import java.util.List;

import lastsecond.org.lastsecond.model.UserVideo;

public class MessageEventVideos {
    public MessageEventVideos(List<UserVideo> mData) {
        this.Data = mData;
    }

    public List<UserVideo> Data;
}
