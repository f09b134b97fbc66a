/*
 * Feeds FcmMessagingService intents shaped like push messages, then checks the posted
 * notifications, the server's delivered and opened records, the stored message list and the screen
 * each message opens. receive builds every message, always with a tourdetails link. The message
 * list is expected newest first, which the image test relies on when choosing its rows. The last
 * test starts the token service and checks that the device is registered once.
 */
package lastsecond.org.lastsecond;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.activity.TourDetailsActivity;
import lastsecond.org.lastsecond.fcm.FcmInstanceIdService;
import lastsecond.org.lastsecond.fcm.FcmMessagingService;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39-J42: push messages and the device's registration. */
public class PushTest extends AppTestBase {

    /**
     * The image is optional through varargs and becomes an empty string when absent. Body wraps
     * the title in bold markup, and every message links to tour 1.
     */
    private static void receive(int id, String title, int type, String... image) {
        Intent message = new Intent()
                .putExtra("SmallImageUrl", image.length > 0 ? image[0] : "")
                .putExtra("Id", String.valueOf(id))
                .putExtra("Title", title)
                .putExtra("Body", "<b>" + title + "</b>")
                .putExtra("Url", "lastsecond://tourdetails?id=1")
                .putExtra("MessageType", String.valueOf(type));
        // startCommand hands the intent to the service the way a system start would.
        Robolectric.buildService(FcmMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void messageIsShownStoredListedAndOpened() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        receive(7, "تخفیف ویژه کیش", 1);
        receive(8, "تور جدید استانبول", 1);
        waitFor(() -> server.delivered().contains(7) && server.delivered().contains(8));

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both type 1 messages must produce a notification: two in total.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());

        activity.onInteraction(Intent.ACTION_VIEW, "lastsecond://fcmlist", null);
        waitFor(() -> texts(activity.findViewById(R.id.container)).contains("تور جدید استانبول"));
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.grid_view);
        // Message 8 was received after message 7, so it must be the first row.
        assertEquals("newest first", "تور جدید استانبول", texts(list).get(0));

        Notification notification = shadowOf(manager).getNotification(7);
        // Sending the content intent acts like tapping the notification: the server must record an
        // open of 7 and the tour link must start TourDetailsActivity.
        notification.contentIntent.send();
        waitFor(() -> server.opened().contains(7));
        assertTrue(openStarted() instanceof TourDetailsActivity);
    }

    /** A row recycled from a message whose image failed shows the next one's image; one without an image is cleared. */
    @Test
    public void recycledMessageRowsShowTheirOwnImage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Message 2 points at an image the server has and message 3 at a path it lacks, so the
        // list holds one row with no image, one loaded and one failed.
        String base = "http://localhost:" + server.getPort() + "/";
        receive(1, "بدون تصویر", 1);
        receive(2, "با تصویر", 1, base + "img/message2.png");
        receive(3, "تصویر ناموجود", 1, base + "missing.png");
        RecyclerView list = route(activity, "lastsecond://fcmlist").findViewById(R.id.grid_view);
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        // Newest first, row 0 is message 3 (failed image) and row 1 is message 2 (loaded image).
        ImageView failed = row(list, 0).findViewById(R.id.image), shown = row(list, 1).findViewById(R.id.image);
        waitFor(() -> {
            // Advancing the clock 250 ms per pass lets Picasso deliver its results on the main
            // looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return failed.getVisibility() == View.GONE && shown.getDrawable() != null;
        });
        // The loaded row's view, rebound to message 1, which has no image, must drop the old
        // drawable; the failed row's view, rebound to message 2, must become visible again.
        rebind(list, row(list, 1), 2);
        assertNull(shown.getDrawable());
        rebind(list, row(list, 0), 1);
        assertEquals(View.VISIBLE, failed.getVisibility());
    }

    @Test
    public void openNowMessageOpensAtOnceWithoutNotification() {
        // Type 2 must open the tour at once: the server records both delivery and open, and no
        // notification is posted.
        receive(9, "همین حالا ببینید", 2);
        waitFor(() -> server.opened().contains(9) && server.delivered().contains(9));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertTrue(openStarted() instanceof TourDetailsActivity);
    }

    @Test
    public void tokenRefreshRegistersTheDevice() {
        Robolectric.buildService(FcmInstanceIdService.class).create().startCommand(0, 1);
        // The service records success in the sendTokenToServer preference; the server must then
        // hold exactly one registration.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("sendTokenToServer", false));
        assertEquals(1, server.gcmRegistrations().size());
    }
}
