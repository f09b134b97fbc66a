/*
 * Robolectric tests for the main screen's home list, the sections link and the retry panel shown
 * when the home request fails. startMain builds MainActivity and waits until a known home item's
 * text is under the container, and most tests drive the screen from that point. Failure cases
 * point ServiceAdapter's static endpoint fields at a port obtained from closedPort, where nothing
 * listens.
 */
package lastsecond.org.lastsecond;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.activity.TourDetailsActivity;
import lastsecond.org.lastsecond.fragment.SectionListFragment;
import lastsecond.org.lastsecond.fragment.TourListFragment;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import standin.server.BackendServer;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J01 home items and details, J03 section group pages, and the home's retry panel. */
public class HomeTest extends AppTestBase {

    private MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> texts(activity.findViewById(R.id.container)).contains("کیش، مروارید خلیج فارس"));
        return activity;
    }

    @Test
    public void homeItemAndDetailsButtonOpenTheirRoutes() {
        MainActivity activity = startMain();
        clickText(activity.findViewById(R.id.container), "کیش، مروارید خلیج فارس");
        assertTrue(openStarted() instanceof TourDetailsActivity);

        // The button for all tours sits in the section grid's second row. Scrolling to position 1
        // gets that row bound before its text is clicked.
        RecyclerView sections = activity.findViewById(R.id.grid_view);
        sections.scrollToPosition(1);
        clickText(sections, "همه تورها");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TourListFragment);
    }

    @Test
    public void sectionsLinkShowsThatGroup() throws Exception {
        MainActivity activity = startMain();
        // onInteraction is called directly with a sections link for group 2, and the container
        // must then hold a SectionListFragment showing that group's title.
        activity.onInteraction(Intent.ACTION_VIEW, "lastsecond://sections?id=2", null);
        waitFor(() -> texts(activity.findViewById(R.id.container)).contains("ویدیوهای سفر"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SectionListFragment);

        // A pull while the server is unreachable ends refreshing, so the page can be pulled again.
        ServiceAdapter.LASTSECONDBKENDPOINT = "http://localhost:" + closedPort() + "/";
        SwipeRefreshLayout swipe = current(activity).getView().findViewById(R.id.swipeRefreshLayout);
        pull(swipe);
        // The group's title must still be shown after the failed pull, so a failed reload keeps
        // the content already on the page.
        waitFor(() -> !swipe.isRefreshing());
        assertTrue(texts(swipe).contains("ویدیوهای سفر"));
    }

    @Test
    public void sectionWithoutLayoutShowsItsTitleAndKeepsOneDivider() {
        // For group 3, the first row is rebound at its own position, and its child list must still
        // carry exactly one item decoration. This means binding does not stack a new decoration
        // each time.
        View page = route(startMain(), "lastsecond://sections?id=3");
        waitFor(() -> texts(page).contains("تورهای ویژه"));
        RecyclerView sections = page.findViewById(R.id.grid_view);
        View section = row(sections, 0);
        rebind(sections, section, 0);
        assertEquals(1, ((RecyclerView) section.findViewById(R.id.child_list)).getItemDecorationCount());
    }

    private static int closedPort() throws Exception {
        // Binding to port 0 gets a free port from the OS. Leaving the try block closes the socket,
        // so nothing listens on that port afterwards and connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void homeRetriesOnceTheServerIsUp() throws Exception {
        int port = closedPort();
        // Only the home sections endpoint points at the closed port, so the first load fails and
        // the retry button must become visible.
        ServiceAdapter.HOMESECTIONSBKENDPOINT = "http://localhost:" + port + "/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View retry = activity.findViewById(R.id.btnTryAgain);
        waitFor(retry::isShown);

        // The server is started on the same port the app was already told to use, so the retry
        // reaches it without the endpoint changing. finally stops it so the port is released.
        BackendServer up = BackendServer.start(port);
        try {
            retry.performClick();
            waitFor(() -> texts(activity.findViewById(R.id.container)).contains("کیش، مروارید خلیج فارس"));
            assertTrue(!retry.isShown());
        } finally {
            up.stop();
        }
    }
}
