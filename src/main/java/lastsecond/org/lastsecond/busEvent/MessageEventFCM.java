/*
 * An event that carries one Fcm_Msg payload in its public Data field.
 */
package lastsecond.org.lastsecond.busEvent;

import lastsecond.org.lastsecond.fcm.Fcm_Msg;

public class MessageEventFCM {
    public MessageEventFCM(Fcm_Msg mData) {
        this.Data = mData;
    }

    public Fcm_Msg Data;
}
