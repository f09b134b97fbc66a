/*
 * Exercises the tours list, its filter, the FilterData rules and the tour details screen against
 * the local server. browseTours covers paging, sorting, place categories and their history. The
 * filter tests drive the filter panel through the group, options and check helpers, then call
 * FilterData directly on Gson-built tours with filter groups built by hand. The detail tests cover
 * recycled rows, every tab, switching dates, where adapter changes are signalled, dialling,
 * recreation and opening the comment form with no server.
 */
package lastsecond.org.lastsecond;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.activity.TourDetailsActivity;
import lastsecond.org.lastsecond.adapter.TourHotelInfoListAdapter;
import lastsecond.org.lastsecond.fragment.TourHotelInfoFragment;
import lastsecond.org.lastsecond.fragment.TourLegInfoFragment;
import lastsecond.org.lastsecond.fragment.TourListFragment;
import lastsecond.org.lastsecond.fragment.TourinfoFragment;
import lastsecond.org.lastsecond.model.Tour;
import lastsecond.org.lastsecond.model.TourFilterHeader;
import lastsecond.org.lastsecond.model.TourFilterItem;
import lastsecond.org.lastsecond.service.ServiceAdapter;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15-J17: tours list, filter and details, and the filter's rules. */
public class TourTest extends AppTestBase {

    /** Routes MainActivity to the link, as a menu item does, and returns the list screen's root. */
    private static String title(RecyclerView list, int position) {
        // Reads the title view of the row bound at position.
        return text(row(list, position), R.id.title);
    }

    @Test
    public void browseTours() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = route(activity, "lastsecond://tourslist");
        RecyclerView list = root.findViewById(R.id.grid_view);
        // The first page holds 10 tours while the count shows the total of 12; scrolling to
        // position 9 loads the last 2.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("12", text(root, R.id.count));
        assertEquals("تور کیش لحظه آخری", title(list, 0));

        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("تور اصفهان از مشهد", title(list, 11));
        View priced = row(list, 10);
        // Rebinding row 10's view to position 11 must leave the price hidden, even though that
        // view last showed a price.
        rebind(list, priced, 11);
        assertEquals(View.INVISIBLE, priced.findViewById(R.id.price).getVisibility());

        root.findViewById(R.id.sortbox).performClick();
        RecyclerView sorts = root.findViewById(R.id.grid_sortlist);
        waitFor(() -> sorts.isShown());
        // Sort option 1 reloads the first page with the Istanbul tour first and the Kish tour
        // second.
        clickRow(sorts, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && title(list, 0).equals("تور استانبول"));
        assertEquals("تور کیش لحظه آخری", title(list, 1));

        RecyclerView places = root.findViewById(R.id.category_list);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getItemCount() == 2);
        // Choosing place 1 narrows the count to 3 and shows its name as subtitle. Both places then
        // appear in the history list, whose row 0 later restores the full 12.
        clickRow(places, 1);
        waitFor(() -> text(root, R.id.count).equals("3"));
        assertEquals("ترکیه", text(root, R.id.subtitle));
        assertEquals("تور استانبول", title(list, 0));
        RecyclerView history = root.findViewById(R.id.sublocation_list);
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        clickRow(places, 0);
        waitFor(() -> text(root, R.id.count).equals("2"));
        root.findViewById(R.id.sublocationview).performClick();
        clickRow(history, 0);
        waitFor(() -> text(root, R.id.count).equals("12"));
        assertEquals("همه", text(root, R.id.subtitle));

        // With the sort still applied, row 0 is tour 5.
        clickRow(list, 0);
        TourDetailsActivity details = (TourDetailsActivity) openStarted();
        assertEquals("5", details.getIntent().getData().getQueryParameter("id"));
    }

    /** Opens a filter group (as tapping its header does) and returns its option list. */
    private static RecyclerView group(RecyclerView groups, int group) {
        View row = row(groups, group);
        RecyclerView options = row.findViewById(R.id.childlist);
        // Taps the header only when the options are hidden, so calling group twice on an open
        // group does not tap it again.
        if (!options.isShown())
            row.performClick();
        return options;
    }

    private static List<String> options(RecyclerView options) {
        List<String> result = new ArrayList<>();
        // Reads attached children only, so only rows that are laid out appear in the result.
        for (int i = 0; i < options.getChildCount(); i++)
            result.add(text(options.getChildAt(i), R.id.title));
        return result;
    }

    private static void check(RecyclerView options, String option) {
        for (int i = 0; i < options.getChildCount(); i++)
            if (text(options.getChildAt(i), R.id.title).startsWith(option))
                options.getChildAt(i).findViewById(R.id.checkedTextView).performClick();
    }

    @Test
    public void filterKeepsMatchingToursAndCountsThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = route(activity, "lastsecond://tourslist");
        RecyclerView list = root.findViewById(R.id.grid_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        root.findViewById(R.id.filterbox).performClick();
        RecyclerView groups = root.findViewById(R.id.filter_list);
        // Opening the filter loads all 12 tours before the option counts appear; the panel has 5
        // groups.
        waitFor(() -> list.getAdapter().getItemCount() == 12 && groups.getAdapter() != null && options(group(groups, 0)).contains("ترکیش ایرلاینز (2)"));
        assertEquals(5, groups.getAdapter().getItemCount());

        check(group(groups, 0), "ماهان");
        RecyclerView nights = group(groups, 2);
        // After the airline choice, the nights options list 3 nights with 4 tours and 7 nights
        // with 1.
        waitFor(() -> options(nights).equals(List.of("3 شب (4)", "7 شب (1)")));
        check(nights, "3 شب");
        root.findViewById(R.id.tour_filter_applay).performClick();
        // Airline plus 3 nights leaves 4 tours, in list order, and the filter label shows 4.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("فیلترها (4)", text(root, R.id.filterbox));
        assertEquals(List.of("تور کیش لحظه آخری", "تور شیراز بهاری", "تور کیش از مشهد", "تور مشهد از شیراز"),
                List.of(title(list, 0), title(list, 1), title(list, 2), title(list, 3)));

        // Clearing the nights group keeps its options; applying then leaves the airline alone, 4 +
        // 1 = 5 tours.
        groups.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.clear_filter).performClick();
        waitFor(() -> options(group(groups, 2)).equals(List.of("3 شب (4)", "7 شب (1)")));
        root.findViewById(R.id.tour_filter_applay).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("فیلترها (5)", text(root, R.id.filterbox));
    }

    private static Tour tour(String json) {
        // Gson's default fromJson(String) accepts these relaxed literals with unquoted names and
        // single quotes.
        return new Gson().fromJson(json, Tour.class);
    }

    /** A filter group holding the options with these ids, the ones after the bar selected. */
    private static TourFilterHeader<TourFilterItem> group(int[] ids, int... selected) {
        TourFilterHeader<TourFilterItem> header = new TourFilterHeader<>("", "", false);
        for (int id : ids)
            header.Child.add(new TourFilterItem(id, ""));
        for (int id : selected)
            header.Child.get(header.Child.indexOf(new TourFilterItem(id, ""))).isSelected = true;
        return header;
    }

    @Test
    public void filterOrsOptionsWithinAGroupAndAndsTheGroups() {
        Tour kish = tour("{id:1,nights:'3',company:{id:2},agency:{id:1},source:{id:4},locations:[{id:8}]}");
        Tour istanbul = tour("{id:5,nights:'4',company:{id:3},agency:{id:1},source:{id:4},locations:[{id:9}]}");
        Tour both = tour("{id:7,nights:'6',company:{id:3},agency:{id:2},source:{id:6},locations:[{id:9},{id:10}]}");
        List<Tour> tours = List.of(kish, istanbul, both);
        TourListFragment fragment = new TourListFragment();
        // Groups are passed to FilterData in this order: airlines, agencies, nights, sources,
        // places.
        int[] airlines = {2, 3}, agencies = {1, 2}, nights = {3, 4, 6}, sources = {4, 6}, places = {8, 9, 10};

        // An empty group list must give null rather than a list.
        assertNull(fragment.FilterData(tours, new ArrayList<>()));
        // With nothing selected, every tour is kept.
        assertEquals(tours, fragment.FilterData(tours, List.of(group(airlines), group(agencies), group(nights), group(sources), group(places))));
        // Nights 3 or 4 keeps kish (3) and istanbul (4) but not both (6): options in one group are
        // ORed.
        assertEquals(List.of(kish, istanbul), fragment.FilterData(tours, List.of(group(airlines), group(agencies), group(nights, 3, 4), group(sources), group(places))));
        // Airline 3 and agency 1 keep only istanbul; both has airline 3 but agency 2, so groups
        // are ANDed.
        assertEquals(List.of(istanbul), fragment.FilterData(tours, List.of(group(airlines, 3), group(agencies, 1), group(nights), group(sources), group(places))));
        assertEquals(List.of(both), fragment.FilterData(tours, List.of(group(airlines), group(agencies), group(nights), group(sources, 6), group(places, 10))));
        // Place 9 keeps istanbul and both; both has places 9 and 10, and one match is enough.
        assertEquals(List.of(istanbul, both), fragment.FilterData(tours, List.of(group(airlines), group(agencies), group(nights), group(sources), group(places, 9))));
        Tour bare = tour("{id:9,nights:'3'}");
        // A tour with no company, agency, source or places is dropped by the agency filter instead
        // of causing an error.
        assertEquals(List.of(kish), fragment.FilterData(List.of(kish, bare), List.of(group(airlines), group(agencies, 1), group(nights), group(sources), group(places))));
    }

    /**
     * Returns the first fragment of the given type, or fails the test if none is added.
     */
    private static View page(TourDetailsActivity details, Class<? extends Fragment> type) {
        for (Fragment fragment : details.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return fragment.getView();
        throw new AssertionError("no tab " + type);
    }

    /**
     * Null until position 0 has been laid out, which is why callers wait on it.
     */
    private static TourHotelInfoListAdapter.ViewHolder bundle(RecyclerView bundles) {
        return (TourHotelInfoListAdapter.ViewHolder) bundles.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void reusedTourRowsShowTheirOwnLegAndBundle() {
        TourDetailsActivity details = (TourDetailsActivity) open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://tourdetails?id=1")));
        waitFor(() -> text(details, R.id.title).equals("تور کیش لحظه آخری"));
        RecyclerView legs = page(details, TourLegInfoFragment.class).findViewById(R.id.grid_view);
        waitFor(() -> legs.getAdapter().getItemCount() == 3);
        View flight = row(legs, 0);
        // Tapping the flight row expands it; the same view rebound to leg 1 must show no extra
        // part, and rebound to leg 0 its divider again.
        flight.performClick();
        rebind(legs, flight, 1);
        assertEquals(View.GONE, flight.findViewById(R.id.extra_item).getVisibility());
        rebind(legs, flight, 0);
        assertEquals(View.VISIBLE, flight.findViewById(R.id.airplan_divider).getVisibility());

        RecyclerView bundles = page(details, TourHotelInfoFragment.class).findViewById(R.id.grid_view);
        waitFor(() -> bundle(bundles) != null);
        TourHotelInfoListAdapter.ViewHolder first = bundle(bundles);
        // The slide arrow is changed by the tap; after rebinding to bundle 1, the shadow's
        // resource id shows it is back to the left arrow.
        first.mSlide.performClick();
        rebind(bundles, first.itemView, 1);
        assertEquals(R.drawable.ic_action_arrow_left, shadowOf(first.mSlide.getDrawable()).getCreatedFromResId());
        // The last date has no legs and no prices yet.
        clickRow(details.findViewById(R.id.itinerary_grid_view), 2);
        waitFor(() -> bundle(bundles).mPrice.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void tourDetailsFillEveryTab() {
        TourDetailsActivity details = (TourDetailsActivity) open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://tourdetails?id=7")));
        View screen = details.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.title).equals("تور ترکیبی استانبول و آنتالیا"));
        // Tour 7 must fill the header and the three tabs.
        assertEquals("تهران به استانبول و آنتالیا - 6 شب", text(screen, R.id.subtitle));
        assertTrue(texts(details.findViewById(R.id.tabs)).containsAll(List.of("اطلاعات سفر", "قیمت هتل ها", "برنامه سفر")));

        View info = page(details, TourinfoFragment.class);
        waitFor(() -> text(info, R.id.documents).contains("گذرنامه"));
        assertTrue(text(info, R.id.agency_services).contains("ترانسفر فرودگاهی"));
        assertTrue(text(info, R.id.description).contains("6 شب"));

        RecyclerView legs = page(details, TourLegInfoFragment.class).findViewById(R.id.grid_view);
        waitFor(() -> legs.getAdapter().getItemCount() == 4);
        RecyclerView bundles = page(details, TourHotelInfoFragment.class).findViewById(R.id.grid_view);
        waitFor(() -> bundle(bundles) != null);
        assertEquals("هتل هیلتون استانبول", bundle(bundles).mName.getText().toString());
        assertEquals("هتل ریکسوس داون تاون", bundle(bundles).mName2.getText().toString());
        String firstDate = bundle(bundles).mPrice.getText().toString();
        // The price text has two lines, one amount in toman and one in dollars.
        assertEquals("24,500,000 تومان\n420 دلار", firstDate);

        RecyclerView dates = details.findViewById(R.id.itinerary_grid_view);
        waitFor(() -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 2);
        // Records the thread of each onChanged call; the list is copy-on-write since a call could
        // come from another thread.
        List<Thread> changedOn = new java.util.concurrent.CopyOnWriteArrayList<>();
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changedOn.add(Thread.currentThread());
            }
        };
        legs.getAdapter().registerAdapterDataObserver(observer);
        bundles.getAdapter().registerAdapterDataObserver(observer);
        // Choosing date 1 must change each adapter once, and both changes must come on the test's
        // own thread, the main thread under Robolectric.
        clickRow(dates, 1);
        waitFor(() -> bundle(bundles) != null && bundle(bundles).mPrice.getText().toString().equals("25,730,000 تومان\n441 دلار"));
        waitFor(() -> changedOn.size() == 2);
        assertEquals(List.of(Thread.currentThread(), Thread.currentThread()), changedOn);

        assertTrue(text(screen, R.id.agenceName).length() > 0);
        details.findViewById(R.id.phonecall).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent's number is the shown agency phone with its " - " separators removed.
        assertEquals("tel:" + text(screen, R.id.agencePhone).replace(" - ", ""), dial.getDataString());
    }

    @Test
    public void tourDetailsReloadAfterRecreationAndTakeCommentsWithoutDetails() {
        ActivityController<TourDetailsActivity> controller = Robolectric.buildActivity(TourDetailsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://tourdetails?id=7"))).setup();
        waitFor(() -> text(controller.get(), R.id.title).equals("تور ترکیبی استانبول و آنتالیا"));
        // Recreating the activity must load the tour again into the new instance.
        controller.recreate();
        waitFor(() -> text(controller.get(), R.id.title).equals("تور ترکیبی استانبول و آنتالیا"));

        signIn();
        // Port 1 on localhost makes every request fail. After the progress bar hides, a signed-in
        // user must still reach the comment form.
        ServiceAdapter.LASTSECONDBKENDPOINT = "http://localhost:1/";
        TourDetailsActivity offline = (TourDetailsActivity) open(new Intent(Intent.ACTION_VIEW, Uri.parse("lastsecond://tourdetails?id=7")));
        waitFor(() -> offline.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        offline.findViewById(R.id.send_comment).performClick();
        waitFor(() -> offline.getSupportFragmentManager().findFragmentByTag("PostComment") != null);
    }
}
