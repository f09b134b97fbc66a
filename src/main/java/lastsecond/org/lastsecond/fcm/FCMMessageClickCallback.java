/*
 * Handles a broadcast carrying an Fcm_Msg in the "DISPLAY_FCMMESSAGE" extra by reporting it opened
 * and then launching its Action on its Url.
 */
package lastsecond.org.lastsecond.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lastsecond.org.lastsecond.util.UtilIntent;

public class FCMMessageClickCallback extends BroadcastReceiver
{


    @Override
    public void onReceive(Context context, Intent intent)
    {
        Fcm_Msg msg =(Fcm_Msg)intent.getSerializableExtra("DISPLAY_FCMMESSAGE");
        // An intent without that extra yields null and is ignored.
        if (msg!=null)
        {
            NotificationUtils.OpneFCMMessage(context,msg.MessageId);
            UtilIntent.StartDirectUri(context,msg.Action,msg.Url);
        }
    }

}
