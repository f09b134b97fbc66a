package lastsecond.org.lastsecond;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lastsecond.org.lastsecond.activity.HotelDetailsActivity;
import lastsecond.org.lastsecond.activity.ImageViewActivity;
import lastsecond.org.lastsecond.activity.LoginActivity;
import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.activity.ReviewHotelActivity;
import lastsecond.org.lastsecond.fragment.SearchFragment;
import lastsecond.org.lastsecond.service.ServiceAdapter;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18-J22: hotels, their details, gallery and reviews. */
public class HotelTest extends AppTestBase {

    @Test
    public void hotelListPagesSortsAndDrillsDown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = route(activity, "lastsecond://hotelslist");
        RecyclerView list = root.findViewById(R.id.grid_view);
        TextView count = root.findViewById(R.id.count);
        // The count label shows the total of 12 as soon as the first rows arrive. Scrolling to
        // position 9 makes the list load further rows until all 12 are in the adapter.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("12", count.getText().toString());
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // Opening the filter box shows the sort list. Choosing row 5 is checked by which hotel
        // ends up at the top, read through rowTitle.
        root.findViewById(R.id.filterbox).performClick();
        clickRow(root.findViewById(R.id.grid_sortlist), 5);
        waitFor(() -> "هتل آکرا".equals(rowTitle(list, 0)));

        RecyclerView places = root.findViewById(R.id.category_list);
        // Drill-down starts when the place list holds two entries. Picking the second narrows the
        // list to 3 hotels, sets the count to 3 and fills the trail with two entries, and the
        // place list then shows that place's children.
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getItemCount() == 2);
        clickRow(places, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && "3".equals(count.getText().toString()));
        RecyclerView trail = root.findViewById(R.id.sublocation_list);
        waitFor(() -> trail.getAdapter().getItemCount() == 2);
        assertTrue(texts(places).contains("آنتالیا"));
        // Picking the second child goes one level deeper, to 2 hotels. The subtitle tap and the
        // trail's first entry then climb back up, where the list holds at least 10 rows and the
        // trail shrinks to one entry.
        clickRow(places, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        root.findViewById(R.id.subtitle).performClick();
        clickRow(trail, 0);
        waitFor(() -> list.getAdapter().getItemCount() >= 10 && trail.getAdapter().getItemCount() == 1);

        // The first row opens HotelDetailsActivity for the hotel that was sorted to the top. The
        // search box on the list then adds a SearchFragment to the main activity.
        clickRow(list, 0);
        Activity details = openStarted();
        assertTrue(details instanceof HotelDetailsActivity);
        waitFor(() -> "هتل آکرا".equals(text(details, R.id.title_fa)));
        root.findViewById(R.id.searchbox).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SearchFragment));
    }

    @Test
    public void hotelListKeepsTheLastOfTwoQuickPicksAndEndsAFailedReload() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = route(activity, "lastsecond://hotelslist");
        RecyclerView list = root.findViewById(R.id.grid_view), places = root.findViewById(R.id.category_list);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getItemCount() == 2);
        View first = row(places, 0), second = row(places, 1);
        // The two places are tapped back to back without waiting, so both requests are started.
        // waitForAnswers lets them finish, and the list must then reflect the second pick: 3
        // hotels and a trail of 2.
        first.performClick();
        second.performClick();
        waitForAnswers();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.sublocation_list)).getAdapter().getItemCount());

        // Pointing the list endpoint at port 1 makes the sort reload fail. The test passes once
        // the progress view is hidden again, so a failed reload does not leave it showing.
        ServiceAdapter.LASTSECONDBKENDPOINT = "http://localhost:1/";
        root.findViewById(R.id.filterbox).performClick();
        clickRow(root.findViewById(R.id.grid_sortlist), 5);
        waitFor(() -> !root.findViewById(R.id.progress).isShown());
    }

    @Test
    public void hotelDetailsShowInfoAmenitiesContactAndGallery() {
        // The link path is written with capitals here and in lower case in other tests, so both
        // spellings must open the details screen.
        Activity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://HotelDetails?id=1")));
        waitFor(() -> "هتل پارسیان آزادی".equals(text(activity, R.id.title_fa)));
        assertEquals("Parsian Azadi Hotel", text(activity, R.id.title_en));
        assertEquals("تهران", text(activity, R.id.hotel_location));
        // The rating is compared with zero tolerance, while the review and picture counts are
        // compared as the text shown.
        assertEquals(5f, ((RatingBar) activity.findViewById(R.id.grade)).getRating(), 0);
        assertEquals("2 نظر", text(activity, R.id.comment_count));
        assertEquals("3", text(activity, R.id.pic_count));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.amenity_grid_view)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.amenity_sport_grid_view)).getAdapter().getItemCount());

        ExpandableLayout popup = activity.findViewById(R.id.expandable_pop_up_contact);
        // The contact button expands the popup, and choosing phone collapses it before starting an
        // ACTION_DIAL intent with the hotel's tel: number.
        activity.findViewById(R.id.contact).performClick();
        assertTrue(popup.isExpanded());
        activity.findViewById(R.id.phone_contact).performClick();
        assertFalse(popup.isExpanded());
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02144001234", dial.getDataString());
        // Email and website each start one intent, read in order from the shadow's queue of
        // started activities.
        activity.findViewById(R.id.email_contact).performClick();
        assertEquals("mailto:info@parsian-azadi-hotel.example", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.website_contact).performClick();
        assertEquals("http://www.parsian-azadi-hotel.example", shadowOf(activity).getNextStartedActivity().getDataString());
        // A ResolveInfo for the maps package is registered for this geo intent before the name is
        // tapped, so the package manager can resolve the intent that the tap is expected to start.
        Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:35.7786,51.3896")).setPackage("com.google.android.apps.maps");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = maps.getPackage();
        app.activityInfo.name = "Maps";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(maps, app);
        activity.findViewById(R.id.name).performClick();
        assertEquals("geo:35.7786,51.3896", shadowOf(activity).getNextStartedActivity().getDataString());

        // Tapping the second thumbnail opens ImageViewActivity on all 3 pictures, positioned at
        // index 1.
        clickRow(activity.findViewById(R.id.image_grid_view), 1);
        Activity viewer = openStarted();
        assertTrue(viewer instanceof ImageViewActivity);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void reviewsFilterByPeriodAndCategoryAndExpandingSendsHit() {
        Activity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://hoteldetails?id=4")));
        RecyclerView reviews = activity.findViewById(R.id.review_comment_grid);
        RecyclerView categories = activity.findViewById(R.id.review_categories_grid);
        // Hotel 4 starts with 2 reviews, 5 categories and 5 travel criteria once its reviews have
        // loaded.
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 2);
        assertEquals("2", text(activity, R.id.review_count));
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.review_travel_grid)).getAdapter().getItemCount());

        // A row reused for a review opened elsewhere starts closed and opens that review's scores.
        View first = row(reviews, 0), second = row(reviews, 1);
        first.findViewById(R.id.toggle_collapse).performClick();
        rebind(reviews, second, 0);
        assertEquals("", text(second, R.id.user_name));
        second.findViewById(R.id.toggle_collapse).performClick();
        assertEquals(5, ((RecyclerView) second.findViewById(R.id.review_user_scor_list)).getAdapter().getItemCount());
        // Rebinding the expanded first view at position 1 must show it collapsed, so the expanded
        // state belongs to the review and not to the recycled view.
        rebind(reviews, first, 1);
        assertFalse(((ExpandableLayout) first.findViewById(R.id.expandable_score)).isExpanded());

        activity.findViewById(R.id.sortbox).performClick();
        // Sort row 1 narrows the list to one review, and the count label follows. Category 0 then
        // leaves none and puts the category's title in parentheses, and sort row 0 brings one
        // review back.
        clickRow(activity.findViewById(R.id.grid_sortlist), 1);
        waitFor(() -> reviews.getAdapter().getItemCount() == 1 && "1".equals(text(activity, R.id.review_count)));
        clickRow(categories, 0);
        waitFor(() -> reviews.getAdapter().getItemCount() == 0);
        assertEquals("(خانوادگی)", text(activity, R.id.category_title));
        activity.findViewById(R.id.sortbox).performClick();
        clickRow(activity.findViewById(R.id.grid_sortlist), 0);
        waitFor(() -> reviews.getAdapter().getItemCount() == 1);

        View row = reviews.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("مناسب برای خانواده", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.toggle_collapse).performClick();
        assertTrue(((ExpandableLayout) row.findViewById(R.id.expandable_score)).isExpanded());
        assertEquals(5, ((RecyclerView) row.findViewById(R.id.review_user_scor_list)).getAdapter().getItemCount());
        // Expanding this row raises review 4 of hotel 4 to 13 hits on the server. Across the
        // collapse, both like taps and the second opening, exactly one more hit is added, reaching
        // 14.
        waitFor(() -> hits(4, 4) == 13);
        row.findViewById(R.id.toggle_collapse).performClick();
        assertFalse(((ExpandableLayout) row.findViewById(R.id.expandable_score)).isExpanded());

        // The first like tap raises the count from 2 to 3 and shows the filled heart. The second
        // tap returns both, so the button toggles.
        row.findViewById(R.id.like).performClick();
        waitFor(() -> "3".equals(((TextView) row.findViewById(R.id.likecount)).getText().toString()));
        assertEquals("♥", ((TextView) row.findViewById(R.id.like)).getText().toString());
        row.findViewById(R.id.like).performClick();
        waitFor(() -> "2".equals(((TextView) row.findViewById(R.id.likecount)).getText().toString()));
        assertEquals("♡", ((TextView) row.findViewById(R.id.like)).getText().toString());
        row.findViewById(R.id.toggle_collapse).performClick();
        waitFor(() -> hits(4, 4) == 14);
    }

    @Test
    public void signedInUserPostsReviewAfterShortTitleIsRefused() {
        Activity hotel = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://hoteldetails?id=2")));
        RecyclerView reviews = hotel.findViewById(R.id.review_comment_grid);
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 1);
        // As a guest, the comment box starts LoginActivity instead of the review form.
        hotel.findViewById(R.id.commentbox).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(hotel).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // After signIn, the same box opens ReviewHotelActivity.
        hotel.findViewById(R.id.commentbox).performClick();
        Activity review = openStarted();
        assertTrue(review instanceof ReviewHotelActivity);
        Spinner year = review.findViewById(R.id.travel_date_year);
        waitFor(() -> year.getAdapter() != null);
        // The year spinner holds ten years with 1403 first, so setSelection(1) picks the year
        // before it. The travel type and season spinners are set to positions 1 and 2, and the
        // posted review's travel date text is checked against these choices later.
        assertEquals(10, year.getCount());
        assertEquals("1403", year.getItemAtPosition(0));
        assertEquals(5, ((Spinner) review.findViewById(R.id.travel_type)).getCount());
        ((Spinner) review.findViewById(R.id.travel_type)).setSelection(1);
        ((Spinner) review.findViewById(R.id.travel_date)).setSelection(2);
        year.setSelection(1);
        RecyclerView scores = review.findViewById(R.id.review_user_scor_list);
        // Clicking the first score row gets it bound. Four right-key presses then move its seek
        // bar, which sets that criterion's score.
        clickRow(scores, 0);
        SeekBar clean = scores.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.score);
        for (int i = 0; i < 4; i++)
            clean.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        EditText content = review.findViewById(R.id.content);
        ViewGroup form = (ViewGroup) content.getParent();
        // The title field is not looked up by id. It is taken as the child just before the content
        // field in the same parent, so this test depends on that layout order.
        EditText title = (EditText) form.getChildAt(form.indexOfChild(content) - 1);
        title.setText("خوب");
        content.setText("اتاق ها بزرگ و تمیز بودند و صبحانه خوبی داشت.");
        ((CheckBox) review.findViewById(R.id.accept)).setChecked(true);
        // The title is filled but too short for the 5-character minimum, so save is refused and
        // the title field carries the error.
        review.findViewById(R.id.save).performClick();
        assertEquals("عنوان نقد و بررسی باید حداقل شامل 5 کاراکتر باشد", title.getError().toString());

        title.setText("اقامتی آرام");
        review.findViewById(R.id.save).performClick();
        // A valid save finishes the form and shows the success toast.
        waitFor(review::isFinishing);
        assertEquals("نقد و بررسی شما ثبت شد", ShadowToast.getTextOfLatestToast());

        Activity again = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://hoteldetails?id=2")));
        RecyclerView listed = again.findViewById(R.id.review_comment_grid);
        // Waiting also for comment_count to be non-empty means the count text is compared only
        // after it has been filled, not just after the list has.
        waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getItemCount() == 2 && text(again, R.id.comment_count).length() > 0);
        View row = listed.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("اقامتی آرام", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("پاییز 1402", ((TextView) row.findViewById(R.id.travel_date)).getText().toString());
        assertEquals("2 نظر", text(again, R.id.comment_count));
        RecyclerView criteria = again.findViewById(R.id.review_travel_grid);
        // The first travel criterion in the hotel's averages shows 4.5 after the new review is
        // added.
        assertEquals("4.5", ((TextView) row(criteria, 0).findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void galleryJumpsToThumbnailAndHidesStripOnTap() {
        // The url parameter holds three addresses split by semicolons and position=2, so the pager
        // opens on the last page with the thumbnail strip shown.
        Activity viewer = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://ImageView?url=http://localhost/a.png;http://localhost/b.png;http://localhost/c.png&position=2")));
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        RecyclerView strip = viewer.findViewById(R.id.list_view);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.isShown());
        clickRow(strip, 0);
        // Tapping thumbnail 0 moves the pager there. Tapping the image then slides the strip down
        // by its own height, and the height check stops a strip of height 0 from meeting the
        // condition without moving.
        assertEquals(0, pager.getCurrentItem());
        View page = pager.getChildAt(0).findViewById(R.id.image);
        page.performClick();
        waitFor(() -> strip.getTranslationY() == strip.getHeight() && strip.getHeight() > 0);

        // With a single address the pager has one page and the strip is not shown.
        Activity single = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://ImageView?url=http://localhost/a.png")));
        assertEquals(1, ((ViewPager) single.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertFalse(single.findViewById(R.id.list_view).isShown());
    }

    @Test
    public void favouriteStarAndShareOnHotel() {
        Activity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://hoteldetails?id=3")));
        waitFor(() -> "هتل درویشی".equals(text(activity, R.id.title_fa)));
        TextView fave = activity.findViewById(R.id.fave);
        assertEquals("افزودن به علاقه‌مندی‌ها", fave.getText().toString());
        // The favourite state outlives the activity: a second open of the same hotel already shows
        // the remove label. Tapping the first activity's star again switches it back.
        fave.performClick();
        assertEquals("حذف از علاقه‌مندی‌ها", fave.getText().toString());
        Activity reopened = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://hoteldetails?id=3")));
        assertEquals("حذف از علاقه‌مندی‌ها", text(reopened, R.id.fave));
        fave.performClick();
        assertEquals("افزودن به علاقه‌مندی‌ها", fave.getText().toString());

        activity.findViewById(R.id.share).performClick();
        // The share button and the action_share menu item must each start a chooser wrapping the
        // same text: a prefix, the hotel title, a newline and the hotel's lower-case link.
        assertEquals("هتل هتل درویشی\nlastsecond://hoteldetails?id=3", shared(activity));
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals("هتل هتل درویشی\nlastsecond://hoteldetails?id=3", shared(activity));
    }

    @Test
    public void unknownHotelShowsNothingAndCannotBeFavourited() {
        Activity activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://hoteldetails?id=99")));
        // Hotel 99 yields no data. Once the progress bar is gone, the title stays empty and
        // tapping the star leaves the add label, so an unloaded hotel cannot be favourited.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("", text(activity, R.id.title_fa));
        activity.findViewById(R.id.fave).performClick();
        assertEquals("افزودن به علاقه‌مندی‌ها", text(activity, R.id.fave));
    }

    @Test
    public void leavingBeforeReviewsArriveKeepsAppUp() throws Exception {
        // leaveBeforeAnswers receives the fragment in the details container of a freshly opened
        // hotel 1.
        leaveBeforeAnswers(() -> ((HotelDetailsActivity) open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://hoteldetails?id=1"))))
                .getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void hotelListRouteStartsAtTheGivenLocation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // location_id=3 starts the list at that location, giving three hotels and a place list of
        // two entries.
        View root = route(activity, "lastsecond://hotelslist?location_id=3");
        RecyclerView list = root.findViewById(R.id.grid_view);
        RecyclerView places = root.findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && places.getAdapter() != null);
        assertEquals("3", ((TextView) root.findViewById(R.id.count)).getText().toString());
        assertEquals(2, places.getAdapter().getItemCount());
    }

    @Test
    public void reviewFormChecksFieldsInOrderAndServerRefusesGuest() {
        // The form is opened by link without signing in. Each save fills one more field, so the
        // errors prove the check order: empty title, empty content, content under 20 characters,
        // then the unchecked accept box.
        Activity review = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://reviewhotel?id=5")));
        Spinner year = review.findViewById(R.id.travel_date_year);
        waitFor(() -> year.getAdapter() != null);
        EditText content = review.findViewById(R.id.content);
        ViewGroup form = (ViewGroup) content.getParent();
        EditText title = (EditText) form.getChildAt(form.indexOfChild(content) - 1);
        CheckBox accept = review.findViewById(R.id.accept);
        review.findViewById(R.id.save).performClick();
        assertEquals("عنوان نقد و بررسی را وارد نکردید", title.getError().toString());
        title.setText("هتلی در قلب شهر");
        review.findViewById(R.id.save).performClick();
        assertEquals("متن نقد و بررسی را وارد نکردید", content.getError().toString());
        content.setText("کوتاه است");
        review.findViewById(R.id.save).performClick();
        assertEquals("متن نقد و بررسی باید حداقل شامل 20 کاراکتر باشد", content.getError().toString());
        content.setText("نزدیک ارگ کریمخان و بازار وکیل بود.");
        review.findViewById(R.id.save).performClick();
        assertNotNull(accept.getError());
        // No toast has appeared yet, so nothing was sent while a check on the device was still
        // failing.
        assertNull(ShadowToast.getTextOfLatestToast());

        accept.setChecked(true);
        review.findViewById(R.id.save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Once all checks pass, the server refuses the guest with a toast and the form stays open.
        assertEquals("برای این کار ابتدا وارد حساب کاربری شوید", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());
    }

    @Test
    public void reviewFormSavedBeforeItsParametersStaysOpen() {
        // With the list endpoint unreachable, the form's parameters never arrive. Saving a filled
        // form must then neither finish the activity nor leave the progress bar visible.
        ServiceAdapter.LASTSECONDBKENDPOINT = "http://localhost:1/";
        Activity review = open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://reviewhotel?id=5")));
        EditText content = review.findViewById(R.id.content);
        ViewGroup form = (ViewGroup) content.getParent();
        ((EditText) form.getChildAt(form.indexOfChild(content) - 1)).setText("هتلی در قلب شهر");
        content.setText("نزدیک ارگ کریمخان و بازار وکیل بود.");
        ((CheckBox) review.findViewById(R.id.accept)).setChecked(true);
        review.findViewById(R.id.save).performClick();
        assertFalse(review.isFinishing());
        assertEquals(View.GONE, review.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void hotelDetailsReloadAfterRecreation() throws Exception {
        ActivityController<HotelDetailsActivity> controller = Robolectric.buildActivity(HotelDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://hoteldetails?id=1"))).setup();
        // The same waits run twice, the second time after recreate, so the new activity instance
        // must load the title and both reviews again. waitForAnswers lets each round's requests
        // finish before the next step.
        for (int i = 0; i < 2; i++) {
            if (i > 0)
                controller.recreate();
            RecyclerView reviews = controller.get().findViewById(R.id.review_comment_grid);
            waitFor(() -> "هتل پارسیان آزادی".equals(text(controller.get(), R.id.title_fa)) && reviews.getAdapter() != null
                    && reviews.getAdapter().getItemCount() == 2);
            waitForAnswers();
        }
    }

    private static String shared(Activity activity) {
        // Each call takes the next started intent, which must be a chooser, and returns the
        // EXTRA_TEXT of the intent it wraps. Two calls in a row therefore check two separate
        // shares.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The hits the server holds for a review, read from its hotel's review list. */
    private static int hits(int hotel, int review) {
        // The hotel's get_reviews JSON is read directly, and item.reviews.data is searched for the
        // review's id. An IOException becomes an AssertionError so the test fails, and -1 marks a
        // review that was not found.
        try (InputStream in = new URL("http://localhost:" + server.getPort() + "/hotels/get_reviews/" + hotel).openStream()) {
            JsonObject answer = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement r : answer.getAsJsonObject("item").getAsJsonObject("reviews").getAsJsonArray("data"))
                if (r.getAsJsonObject().get("id").getAsInt() == review)
                    return r.getAsJsonObject().get("hits").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return -1;
    }

    private static String rowTitle(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper after scrolling lets the row at that position be laid out and
        // bound. Returning null when no holder exists yet lets waitFor keep polling instead of
        // throwing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.title_fa)).getText().toString();
    }
}
