/*
 * Drives the app's video screens through Robolectric: the video list reached from the drawer,
 * paging and opening the player, player actions, a link without an id, and uploads with their
 * refusals. tapMenu builds MainActivity and taps a drawer row by title, and list finds a shown
 * fragment of a given type and waits for its rows. fill walks the upload form as a user would: it
 * enters the text fields, answers the storage permission request through answerPermission, then
 * returns a file from the content picker. Upload tests sign in first, except for the guest case,
 * which must come before signIn.
 */
package lastsecond.org.lastsecond;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.timqi.sectorprogressview.ColorfulRingProgressView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import lastsecond.org.lastsecond.activity.LoginActivity;
import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.activity.UploadVideoActivity;
import lastsecond.org.lastsecond.activity.VideoPlayActivity;
import lastsecond.org.lastsecond.fragment.DashboardVideoListFragment;
import lastsecond.org.lastsecond.fragment.VideoListFragment;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28-J30: browse, watch, download and upload videos. */
public class VideoTest extends AppTestBase {

    /** Starts the app and taps the drawer menu row titled title. */
    private static MainActivity tapMenu(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menulist);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        // The loop has no upper bound; it ends only when a row's title matches.
        for (int i = 0; ; i++) {
            TextView text = row(menu, i).findViewById(R.id.title);
            if (text.getText().toString().equals(title)) {
                clickRow(menu, i);
                return main;
            }
        }
    }

    /** The list of the shown fragment of type, once its rows have arrived. */
    private static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> type, int rows) {
        // find returns only a fragment whose view exists, so this waits until the fragment is both
        // added and laid out.
        waitFor(() -> find(activity.getSupportFragmentManager(), type) != null);
        // The lookup is repeated because the lambda above cannot hand its result out.
        Fragment f = find(activity.getSupportFragmentManager(), type);
        RecyclerView list = f.getView().findViewById(R.id.grid_view);
        // The check is at least rows, so a list that already holds more rows also passes.
        waitFor(() -> list.getAdapter().getItemCount() >= rows);
        return list;
    }

    /**
     * Searches depth-first through each fragment's child manager, so fragments nested inside other
     * fragments are found too; returns null when none matches.
     */
    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            // A match without a view is skipped and the search goes on, so a retained or detached
            // instance does not hide a shown one.
            if (found != null && found.getView() != null)
                return found;
        }
        return null;
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Always writes to the same name, trip.mp4, so each call overwrites the last file; a size of 0
     * gives the empty file the refusal test relies on.
     */
    private static File videoFile(int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Answers the storage permission request the way the system does. */
    private static void answerPermission(Activity activity, int result) {
        Intent request;
        // Skips any other activity started for result until the permission request shows up.
        do request = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        // The extras follow the framework's permission result format: one permission name with one
        // result at the same index, so the activity sees the given grant or denial for
        // WRITE_EXTERNAL_STORAGE.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    /** Fills the form and picks file through the permission request and the picker, as a user does. */
    private static void fill(UploadVideoActivity upload, String title, File file) {
        ((EditText) upload.findViewById(R.id.title)).setText(title);
        ((EditText) upload.findViewById(R.id.content)).setText("ساحل و دریا");
        ((CheckBox) upload.findViewById(R.id.agree)).setChecked(true);
        upload.findViewById(R.id.select_file).performClick();
        // The picker is only started after the permission is granted, so the answer must come
        // before the picker is read.
        answerPermission(upload, PackageManager.PERMISSION_GRANTED);
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The chosen file comes back as a file: URI, the way a picker returns content.
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void videoListPagesAndOpensPlayer() {
        MainActivity main = tapMenu("ویدیوها");
        RecyclerView rows = list(main, VideoListFragment.class, 10);
        // The first page holds exactly 10 rows; more appear only after the last of them is bound.
        assertEquals(10, rows.getAdapter().getItemCount());
        // The row of the video without an avatar, recycled for the one before it, shows that one's avatar.
        int p = 0;
        // Scans rows by title with no bound; the title must exist on the first page.
        while (!rowTitle(rows, p).equals("کشتی سواری در بسفر"))
            p++;
        View bare = row(rows, p);
        // This video has no avatar, so its small image starts out hidden.
        assertEquals(View.GONE, bare.findViewById(R.id.small_image).getVisibility());
        rebind(rows, bare, p - 1);
        assertEquals(View.VISIBLE, bare.findViewById(R.id.small_image).getVisibility());
        // Binding row 9, the last of the first page, is what the next wait relies on for loading
        // the next page.
        rowTitle(rows, 9);
        waitFor(() -> rows.getAdapter().getItemCount() > 10);
        int last = rows.getAdapter().getItemCount() - 1;
        assertEquals("کاخ گلستان", rowTitle(rows, last));
        List<String> row = texts(rows.findViewHolderForAdapterPosition(last).itemView);
        // The row shows the duration, author and the view, like and download counts with their
        // symbols.
        assertTrue(row.toString(), row.containsAll(List.of("02:10", "سارا محمدی", "◉ 70", "♡ 5", "⇅ 2")));

        clickRow(rows, last);
        VideoPlayActivity player = (VideoPlayActivity) openStarted();
        // The list row showed 70 views while the player shows 71, so the wait passes only once the
        // player's own data has arrived.
        waitFor(() -> texts(player.getWindow().getDecorView()).contains("71 بازدید"));
        assertTrue(texts(player.getWindow().getDecorView()).containsAll(List.of("کاخ گلستان", "تالار آینه و حوض کاخ گلستان.")));
        pullGettingError(find(main.getSupportFragmentManager(), VideoListFragment.class).getView());
    }

    @Test
    public void playerLikesSharesDownloadsAndComments() {
        VideoPlayActivity player = (VideoPlayActivity) open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://videoplayer?id=1")));
        TextView likes = player.findViewById(R.id.likeCount);
        // Waits for both the comments and the like count, since they arrive separately.
        waitFor(() -> texts(player.findViewById(R.id.comment_container)).contains("چه آب زلالی!") && likes.length() > 0);
        assertEquals("44", likes.getText().toString());
        assertEquals("12", ((TextView) player.findViewById(R.id.downloadCount)).getText().toString());

        player.findViewById(R.id.likelogo).performClick();
        // One tap raises likes from 44 to 45 and relabels the button as liked.
        waitFor(() -> likes.getText().toString().equals("45"));
        assertEquals(player.getString(R.string.liked), ((TextView) player.findViewById(R.id.likelogo)).getText().toString());
        player.findViewById(R.id.likelayout).performClick();
        // Tapping again through the surrounding layout undoes the like, back to 44.
        waitFor(() -> likes.getText().toString().equals("44"));

        player.findViewById(R.id.sharelayout).performClick();
        // Sharing goes through a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("ساحل مرجانی کیش") && text.endsWith("/media/1.mp4"));

        player.findViewById(R.id.downloadlayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the queued work before the download manager is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertTrue(request.getUri().toString().endsWith("/media/1.mp4"));
        // The file is saved under the video's title.
        assertTrue(request.getDestination().toString().endsWith("ساحل مرجانی کیش"));

        player.findViewById(R.id.send_comment).performClick();
        // The comment form opens as a fragment tagged PostComment.
        waitFor(() -> player.getSupportFragmentManager().findFragmentByTag("PostComment") != null);
    }

    /** A link without an id shows only what it carries: nothing is fetched and no comments attach. */
    @Test
    public void playerWithoutIdShowsLinkFieldsOnly() {
        // The title is encoded because it is not plain ASCII.
        VideoPlayActivity player = (VideoPlayActivity) open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("lastsecond://videoplayer?title=" + Uri.encode("ویدیو مهمان") + "&viewCount=7&likeCount=2&downloadCount=1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(player.getWindow().getDecorView()).containsAll(List.of("7 بازدید", "2", "1")));
        // No comment fragment is attached because there is no id to load comments for.
        assertNull(player.getSupportFragmentManager().findFragmentById(R.id.comment_container));
        assertFalse(player.isFinishing());
    }

    @Test
    public void signedInUserUploadsVideo() throws Exception {
        signIn();
        MainActivity main = tapMenu("ارسال ویدیو");
        UploadVideoActivity upload = (UploadVideoActivity) openStarted();
        // A 20000-byte file is large enough for the upload to go through, unlike the empty file in
        // uploadRefusals.
        fill(upload, "سفر به کیش", videoFile(20000));
        assertEquals("trip.mp4", ((TextView) upload.findViewById(R.id.file_name)).getText().toString());
        upload.findViewById(R.id.send).performClick();
        waitFor(upload::isFinishing);
        assertEquals("ویدیو با موفقیت ارسال شد", ShadowToast.getTextOfLatestToast());
        // After success the progress ring stays full at 100 and the button keeps its sending label
        // as the screen closes.
        assertEquals(100f, ((ColorfulRingProgressView) upload.findViewById(R.id.crpv)).getPercent(), 0);
        assertEquals("در حال ارسال", ((TextView) upload.findViewById(R.id.send)).getText().toString());

        main.onInteraction(Intent.ACTION_VIEW, "lastsecond://videoslist", null);
        // The new upload appears first in the public list.
        assertEquals("سفر به کیش", rowTitle(list(main, VideoListFragment.class, 10), 0));
        main.onInteraction(Intent.ACTION_VIEW, "lastsecond://dashboardreview", null);
        // The dashboard list needs two rows, and the upload is the second of them.
        RecyclerView mine = list(main, DashboardVideoListFragment.class, 2);
        assertEquals("سفر به کیش", rowTitle(mine, 1));
    }

    /** A guest is sent to login; a missing title or an empty file is refused; denying the permission closes the screen. */
    @Test
    public void uploadRefusals() throws Exception {
        UploadVideoActivity guest = (UploadVideoActivity) open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://uploadvideo")));
        guest.findViewById(R.id.send).performClick();
        // A guest pressing send is sent to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        signIn();
        UploadVideoActivity upload = (UploadVideoActivity) open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://uploadvideo")));
        ((EditText) upload.findViewById(R.id.content)).setText("ساحل و دریا");
        upload.findViewById(R.id.send).performClick();
        // A missing title is caught before anything is sent: the error sits on the title field and
        // the button label does not change.
        assertEquals("عنوان را وارد نکردید", ((EditText) upload.findViewById(R.id.title)).getError().toString());
        assertEquals("ارسال", ((TextView) upload.findViewById(R.id.send)).getText().toString());

        fill(upload, "خالی", videoFile(0));
        upload.findViewById(R.id.send).performClick();
        TextView error = upload.findViewById(R.id.error);
        // The empty file is refused after sending, so this waits for the error text to appear.
        waitFor(() -> error.getText().length() > 0);
        assertEquals("اطلاعات ارسالی معتبر نیست فایل ویدیو انتخاب نشده است", error.getText().toString().trim());
        // After a refused send the button offers a retry.
        assertEquals("ارسال مجدد", ((TextView) upload.findViewById(R.id.send)).getText().toString());

        upload.findViewById(R.id.select_file).performClick();
        answerPermission(upload, PackageManager.PERMISSION_DENIED);
        // Denying the storage permission finishes the upload screen.
        assertTrue(upload.isFinishing());
    }
}
