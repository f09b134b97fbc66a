/*
 * Tests the tour screen's shared actions against the local server: comments, likes, share and
 * favourites. tour opens a tour's details and waits for its data, comments opens the comment panel
 * and waits for its pages, and postForm returns the dialog the last tap opened. Comments and
 * favourites persist across reopening the screen, so later steps reopen a tour to check what was
 * saved.
 */
package lastsecond.org.lastsecond;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lastsecond.org.lastsecond.activity.LoginActivity;
import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.activity.TourDetailsActivity;
import lastsecond.org.lastsecond.db.EntityType;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33-J38 on the tour screen: favourites, comments, likes and share. */
public class SharedActionsTest extends AppTestBase {

    /**
     * A non-empty title shows that the tour's details have arrived from the server.
     */
    private static TourDetailsActivity tour(int id) {
        TourDetailsActivity details = (TourDetailsActivity) open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://tourdetails?id=" + id)));
        waitFor(() -> text(details, R.id.title).length() > 0);
        return details;
    }

    /** Turns the panel to the comments, as the comment button does, and returns their list once no more pages come. */
    private static RecyclerView comments(TourDetailsActivity details) {
        details.findViewById(R.id.comment).performClick();
        RecyclerView list = details.getSupportFragmentManager().findFragmentById(R.id.comment_container).getView().findViewById(R.id.grid_view);
        // The wait ends once the first row is bound; the further 300 ms of wall time lets later
        // pages arrive before the list is returned.
        waitFor(() -> list.isShown() && list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);
        return list;
    }

    /** The comment form the last tap opened. */
    private static DialogFragment postForm(TourDetailsActivity details) {
        // Idling runs the pending fragment transaction, so the dialog can be found by its
        // PostComment tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("PostComment");
    }

    @Test
    public void guestCommentsThroughReplyAndEmptyTextIsRefused() throws Exception {
        TourDetailsActivity details = tour(1);
        RecyclerView list = comments(details);
        assertEquals("1", text(details, R.id.commentcount2));
        assertEquals("آیا این تور راهنمای فارسی زبان دارد؟", text(row(list, 0), R.id.content));
        assertTrue(texts(row(list, 0)).contains("بله، همه تورها راهنمای فارسی زبان دارند."));

        // A guest tapping the main send button is sent to LoginActivity, while a reply on a row
        // opens the form with guest fields.
        details.findViewById(R.id.send_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        row(list, 0).findViewById(R.id.replay).performClick();
        DialogFragment post = postForm(details);
        View form = post.getView();
        assertTrue(form.findViewById(R.id.guest_info).isShown());
        ((EditText) form.findViewById(R.id.name)).setText("سارا");
        ((EditText) form.findViewById(R.id.email)).setText("sara@example.com");
        // With an empty comment, the field must show the error text and the dialog must stay
        // added.
        form.findViewById(R.id.send).performClick();
        assertEquals("لطفا متن نظر خود را بنویسید", ((EditText) form.findViewById(R.id.comment)).getError().toString());
        assertTrue(post.isAdded());

        ((EditText) form.findViewById(R.id.comment)).setText("پرواز چه ساعتی است؟");
        // With text, the dialog must be dismissed and the success toast shown.
        form.findViewById(R.id.send).performClick();
        waitFor(() -> !post.isAdded());
        assertEquals("نظر شما ثبت شد", ShadowToast.getTextOfLatestToast());

        // Reopening the tour reloads from the server: the count becomes 2 and the new comment is
        // first, under the guest's name.
        TourDetailsActivity again = tour(1);
        RecyclerView fresh = comments(again);
        waitFor(() -> text(again, R.id.commentcount2).equals("2"));
        assertEquals("پرواز چه ساعتی است؟", text(row(fresh, 0), R.id.content));
        assertEquals("سارا", text(row(fresh, 0), R.id.user_name));

        // The liked question's row, recycled for the new comment, shows neither its like nor its reply,
        // and a like answered after the row was recycled stays off it.
        View liked = row(fresh, 1);
        liked.findViewById(R.id.like).performClick();
        waitFor(() -> text(liked, R.id.like).equals("♥"));
        rebind(fresh, liked, 0);
        assertEquals("♡", text(liked, R.id.like));
        assertFalse(texts(liked).contains("بله، همه تورها راهنمای فارسی زبان دارند."));
        rebind(fresh, liked, 1);
        liked.findViewById(R.id.like).performClick();
        rebind(fresh, liked, 0);
        // Waiting for outstanding answers and then idling runs the late like callback before the
        // count is read.
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(liked, R.id.likecount));
    }

    @Test
    public void signedInUserCommentsWithoutNameOrEmail() {
        // Signing in first makes the form hide the name and email fields.
        signIn();
        TourDetailsActivity details = tour(2);
        details.findViewById(R.id.send_comment).performClick();
        DialogFragment post = postForm(details);
        View form = post.getView();
        assertFalse(form.findViewById(R.id.guest_info).isShown());
        ((EditText) form.findViewById(R.id.comment)).setText("تور خوبی بود");
        form.findViewById(R.id.send).performClick();
        waitFor(() -> !post.isAdded());

        // The comment must be on top when the tour is reopened.
        RecyclerView list = comments(tour(2));
        assertEquals("تور خوبی بود", text(row(list, 0), R.id.content));
    }

    @Test
    public void likeTogglesTheCommentsCount() {
        RecyclerView list = comments(tour(1));
        View row = row(list, 0);
        assertEquals("1", text(row, R.id.likecount));
        // The first tap raises the count from 1 to 2 and fills the heart; the second lowers it
        // back and empties it.
        row.findViewById(R.id.like).performClick();
        waitFor(() -> text(row, R.id.likecount).equals("2"));
        assertEquals("♥", text(row, R.id.like));
        row.findViewById(R.id.like).performClick();
        waitFor(() -> text(row, R.id.likecount).equals("1"));
        assertEquals("♡", text(row, R.id.like));
    }

    @Test
    public void shareSendsTheFormattedText() {
        TourDetailsActivity details = tour(1);
        details.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. The expected text is the
        // tour's title after a leading word, a newline, then the tour's link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("تور تور کیش لحظه آخری\nlastsecond://tourdetails?id=1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void starredTourIsListedInFavouritesAndRemovedByItsStar() {
        TourDetailsActivity details = tour(5);
        TextView fave = details.findViewById(R.id.fave);
        assertEquals("افزودن به علاقه‌مندی‌ها", fave.getText().toString());
        // The star label changes at once on tap, without waiting for the server.
        fave.performClick();
        assertEquals("حذف از علاقه‌مندی‌ها", fave.getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onInteraction(Intent.ACTION_VIEW, "lastsecond://favorites", null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment favorites = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(texts(favorites.getView().findViewById(R.id.tabs)).containsAll(List.of("سفرنامه", "خبر", "هتل ها", "تورها")));
        // Favourites must show four kind tabs and open on index 3.
        assertEquals(3, ((ViewPager) favorites.getView().findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView tours = null;
        // The tours page is the one whose id argument equals EntityType.TOUR.ordinal(). tours is
        // copied to list because the lambda needs an effectively final variable.
        for (Fragment page : favorites.getChildFragmentManager().getFragments())
            if (page.getArguments().getInt("id") == EntityType.TOUR.ordinal())
                tours = page.getView().findViewById(R.id.grid_view);
        RecyclerView list = tours;
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("تور استانبول", text(row(tours, 0), R.id.title));

        // Tapping the favourite opens tour 5, whose star must already read as starred.
        clickRow(tours, 0);
        TourDetailsActivity reopened = (TourDetailsActivity) openStarted();
        assertEquals("5", reopened.getIntent().getData().getQueryParameter("id"));
        assertEquals("حذف از علاقه‌مندی‌ها", text(reopened, R.id.fave));

        // The row's icon removes the favourite: the list empties at once and tour 5's label
        // returns to adding.
        row(tours, 0).findViewById(R.id.icon).performClick();
        assertEquals(0, tours.getAdapter().getItemCount());
        assertEquals("افزودن به علاقه‌مندی‌ها", text(tour(5), R.id.fave));
    }
}
