/*
 * Tests the search screen against the local server. searchScreen taps the home screen's search
 * hint and returns the SearchFragment view. One test checks the place and phrase suggestions, the
 * other checks that a location is required and that results are grouped by kind into tabs. The
 * last test leaves the results screen before its answers arrive and expects the app to stay up.
 */
package lastsecond.org.lastsecond;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.activity.TourDetailsActivity;
import lastsecond.org.lastsecond.fragment.SearchFragment;
import lastsecond.org.lastsecond.fragment.SearchResultFragment;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 and J32: search suggestions and full results. */
public class SearchTest extends AppTestBase {

    /**
     * Waits for the home content first, since the hint text is only clickable once the home screen
     * has loaded.
     */
    private static View searchScreen(MainActivity activity) {
        waitFor(() -> texts(activity.findViewById(R.id.container)).contains("جستجوی مقصد، هتل یا تور…"));
        clickText(activity.findViewById(R.id.container), "جستجوی مقصد، هتل یا تور…");
        waitFor(() -> current(activity) instanceof SearchFragment);
        return current(activity).getView();
    }

    @Test
    public void suggestionsFillTheFieldsAndOpenTheirAddress() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View search = searchScreen(activity);
        ((EditText) search.findViewById(R.id.location)).setText("کیش");
        RecyclerView places = search.findViewById(R.id.Suggestlocation);
        waitFor(() -> places.isShown() && texts(places).contains("کیش"));
        clickRow(places, 0);
        assertEquals("کیش", ((EditText) search.findViewById(R.id.location)).getText().toString());

        ((EditText) search.findViewById(R.id.searchitem)).setText("تور");
        RecyclerView phrases = search.findViewById(R.id.SuggestGrid);
        waitFor(() -> phrases.isShown() && texts(phrases).contains("تور کیش لحظه آخری"));
        assertTrue(!places.isShown());
        clickText(phrases, "تور کیش لحظه آخری");
        assertTrue(openStarted() instanceof TourDetailsActivity);
    }

    @Test
    public void searchNeedsALocationAndListsResultsByKind() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View search = searchScreen(activity);
        ((EditText) search.findViewById(R.id.searchitem)).setText("کیش");
        // With only a phrase and no location, the search button must leave the app on
        // SearchFragment.
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(current(activity) instanceof SearchFragment);

        ((EditText) search.findViewById(R.id.location)).setText("کیش");
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> current(activity) instanceof SearchResultFragment);
        ViewPager pages = current(activity).getView().findViewById(R.id.viewpager);
        waitFor(() -> pages.getAdapter().getCount() > 0);
        assertEquals("تورها", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
        // The tab fragment is taken by its index in the child fragment manager, which assumes the
        // fragments are listed in page order.
        View tours = ((SearchResultFragment) current(activity)).getChildFragmentManager().getFragments().get(pages.getCurrentItem()).getView();
        waitFor(() -> texts(tours).contains("تور کیش لحظه آخری"));
        clickText(tours, "تور کیش لحظه آخری");
        // peekNextStartedActivity leaves the intent queued, so openStarted below can still open
        // it.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals("TourDetails", details.getData().getHost());
        assertTrue(openStarted() instanceof TourDetailsActivity);
    }

    @Test
    public void leavingResultsBeforeTheyArriveKeepsAppUp() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        leaveBeforeAnswers(() -> {
            // The link carries the phrase and location as query parameters; the supplier returns
            // the fragment being left.
            route(activity, "lastsecond://searchfullresult?phrase=کیش&location=کیش");
            return current(activity);
        });
    }
}
