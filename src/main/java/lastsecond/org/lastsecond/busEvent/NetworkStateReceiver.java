/*
 * On each broadcast, posts the current online state as a sticky event, so subscribers that
 * register later still receive the latest state.
 */
package lastsecond.org.lastsecond.busEvent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lastsecond.org.lastsecond.util.UtilNetwork;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A NullPointerException is printed and swallowed, so no event is posted for that
        // broadcast.
        try {
            BusProvider.getInstance().postSticky(new MessageEventNetworkStateChanged(UtilNetwork.isOnline(context)));
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
