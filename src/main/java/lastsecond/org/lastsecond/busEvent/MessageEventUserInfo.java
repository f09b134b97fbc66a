/*
 * An event that carries one User payload in its Data field.
 */
package lastsecond.org.lastsecond.busEvent;

import lastsecond.org.lastsecond.model.User;

public class MessageEventUserInfo {
    public MessageEventUserInfo(User mData) {
        this.Data = mData;
    }

    public User Data;
}
