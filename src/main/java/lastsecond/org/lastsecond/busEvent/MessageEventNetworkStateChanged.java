/*
 * An immutable event that holds whether the device was online when it was created; the flag is set
 * only in the constructor.
 */
package lastsecond.org.lastsecond.busEvent;

public class MessageEventNetworkStateChanged {

    private boolean mIsInternetConnected;

    public MessageEventNetworkStateChanged(boolean isInternetConnected) {
        mIsInternetConnected = isInternetConnected;
    }

    public boolean isInternetConnected() {
        return mIsInternetConnected;
    }
}
