/*
 * Posts one system notification per push message, keyed by its MessageId, and reports delivery and
 * opening to the backend through asynchronous Retrofit calls. Both reports identify the user by a
 * Gcm_User built from the stored FCM token. They share one callback that ignores the server's
 * answer and passes any call failure to CrashManager.
 */
package lastsecond.org.lastsecond.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.CrashManager;

import org.telvarel.LastSecond.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows push messages as system notifications and tells the server when a message was delivered
 * and when it was opened.
 */
public class NotificationUtils {

    /**
     * The same id is used to create the channel and to build the notification; they must match for
     * the notification to show on Android 8.0 and later.
     */
    private static final String CHANNEL_ID = "LastSecond";

    /**
     * A tap on the notification broadcasts the message to FCMMessageClickCallback under
     * "DISPLAY_FCMMESSAGE".
     */
    public static void ShowNotificationMessage(Context context, Fcm_Msg msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating a channel again with the same id does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        Intent click = new Intent(context, FCMMessageClickCallback.class);
        click.putExtra("DISPLAY_FCMMESSAGE", msg);
        // Using MessageId as the request code keeps each message's PendingIntent distinct, so each
        // notification carries its own message; FLAG_UPDATE_CURRENT refreshes the extras when the
        // same message is posted again.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, msg.MessageId, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The body is rendered as HTML, and a null body shows as empty text rather than failing.
        CharSequence body = msg.Body == null ? "" : Html.fromHtml(msg.Body);
        // Notifying under MessageId means posting the same message twice replaces its notification
        // instead of adding another.
        manager.notify(msg.MessageId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(msg.Title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }

    public static void DeliveredFCMMessage(Context context, int messageId) {
        // The report is enqueued and returns at once; its outcome reaches only the shared
        // callback.
        ServiceAdapter.GetService(context, ServiceAdapter.LASTSECONDBKENDPOINT).DeliveredFCM(messageId, Gcm_User.GetGcm_User(context, UserManager.GetFCMToken(context))).enqueue(Report);
    }

    public static void OpneFCMMessage(Context context, int messageId) {
        ServiceAdapter.GetService(context, ServiceAdapter.LASTSECONDBKENDPOINT).OpenedFCM(messageId, Gcm_User.GetGcm_User(context, UserManager.GetFCMToken(context))).enqueue(Report);
    }

    /**
     * Retrofit calls onResponse for every HTTP status, so error statuses are dropped silently;
     * only failures to complete the call reach CrashManager.
     */
    private static final Callback<Void> Report = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            CrashManager.ReportCrash(t);
        }
    };
}
