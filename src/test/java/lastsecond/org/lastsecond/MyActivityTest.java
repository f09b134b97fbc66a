/*
 * Covers the signed-in user's activity dashboard and notification list. open signs in, builds
 * MainActivity and routes a lastsecond link through onInteraction. The first test walks the
 * dashboard's four tabs, filters reviews and follows a travelogue and an agency review. The second
 * pages the notification list to its end and follows one notification's link.
 */
package lastsecond.org.lastsecond;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.adapter.ViewPagerAdapter;
import lastsecond.org.lastsecond.fragment.AgencyListFragment;
import lastsecond.org.lastsecond.fragment.DashboardReviewFragment;
import lastsecond.org.lastsecond.fragment.MainSectionNestedListFragment;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J13 and J14: the signed-in user's activity and notifications. */
public class MyActivityTest extends AppTestBase {

    /**
     * Signs in before the activity is built, then routes the link the way the app routes an in-app
     * link.
     */
    private static MainActivity open(String link) {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onInteraction(Intent.ACTION_VIEW, link, null);
        return activity;
    }

    @Test
    public void myActivityTabsListTheUsersItems() {
        MainActivity activity = open("lastsecond://dashboardreview");
        waitFor(() -> current(activity) instanceof DashboardReviewFragment);
        ViewPager pages = current(activity).getView().findViewById(R.id.viewpager);
        // The dashboard starts on tab index 3, the notifications tab.
        assertEquals("opens on notifications", 3, pages.getCurrentItem());
        String[] expected = {"میدان نقش جهان در شب", "سفر به کیش با خانواده", "موقعیت عالی", "تور کیش با ۱۵٪ تخفیف منتشر شد"};
        // Each tab is selected without smooth scrolling, and its fragment's view is read from the
        // adapter. expected[i] is copied to a local so the lambda can capture it.
        for (int i = 0; i < 4; i++) {
            pages.setCurrentItem(i, false);
            View tab = ((ViewPagerAdapter) pages.getAdapter()).getItem(i).getView();
            String text = expected[i];
            waitFor(() -> texts(tab).contains(text));
        }

        View reviews = ((ViewPagerAdapter) pages.getAdapter()).getItem(2).getView();
        clickText(reviews, "نقد آژانس‌ها");
        // The agency-review filter must replace the list: the agency review appears and the place
        // review disappears.
        waitFor(() -> texts(reviews).contains("برگزاری منظم تور") && !texts(reviews).contains("موقعیت عالی"));
        pages.setCurrentItem(1, false);
        clickText(((ViewPagerAdapter) pages.getAdapter()).getItem(1).getView(), "سفر به کیش با خانواده");
        // A travelogue opens as a separate activity, so the check reads the started intent's host.
        assertEquals("traveloguedetails", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getHost());

        pages.setCurrentItem(2, false);
        // An agency review, unlike a travelogue, routes inside MainActivity to the agency list.
        clickText(reviews, "برگزاری منظم تور");
        waitFor(() -> current(activity) instanceof AgencyListFragment);
    }

    @Test
    public void notificationsListPageByPageAndRouteTheirLinks() {
        MainActivity activity = open("lastsecond://notificationslist");
        waitFor(() -> texts(activity.findViewById(R.id.container)).contains("پاسخ جدیدی به نظر شما ثبت شد"));
        RecyclerView list = current(activity).getView().findViewById(R.id.grid_view);
        // Each pass scrolls to the current last row so the list requests the next page; the wait
        // ends only at exactly 12 items.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 12;
        });
        // The welcome notification's link routes MainActivity to the nested section list.
        clickText(list, "به لست سکند خوش آمدید");
        waitFor(() -> current(activity) instanceof MainSectionNestedListFragment);
    }
}
