/*
 * Checks the guest's start screen against the local server and how routing copes with incomplete
 * menus. The first test reads the header, home content and drawer, then taps sign-in. The second
 * edits the server's menu data in place between activity starts, so each new MainActivity loads a
 * different menu set, and restores the data in a finally block.
 */
package lastsecond.org.lastsecond;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import lastsecond.org.lastsecond.activity.LoginActivity;
import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.fragment.TourListFragment;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01, J02, J05 (guest): the start screen. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsGuestHeaderHomeAndMenus() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(R.id.menulist);
        // Menus arrive from the server after setup, so the test waits for the drawer list to be
        // filled before asserting.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);

        assertTrue(activity.getApplication() instanceof App);
        assertEquals("کاربر مهمان", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        assertEquals("ورود / عضویت", ((TextView) activity.findViewById(R.id.sigin)).getText().toString());
        waitFor(() -> texts(activity.findViewById(R.id.container)).contains("کیش، مروارید خلیج فارس"));

        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor(() -> activity.findViewById(R.id.nav_view).isShown());
        List<String> drawer = texts(activity.findViewById(R.id.nav_view));
        assertTrue(drawer.contains("ورود / عضویت") && drawer.contains("هتل ها"));
        // A guest's drawer must not offer the logout entry.
        assertFalse(drawer.contains("خروج"));

        activity.findViewById(R.id.sigin).performClick();
        // Under Robolectric, startActivity only records the intent; getNextStartedActivity returns
        // it for checking the target class.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Menus the server sends with no bottom item a guest may see, with none at all, or with no drawer list. */
    @Test
    public void menusWithoutBottomOrDrawerItemsStillRoute() {
        // Reads the server's private db field by reflection; changes to this object apply to the
        // server's later answers, which is why the finally block puts both arrays back for the
        // tests that follow.
        JsonObject menus = ((JsonObject) ReflectionHelpers.getField(server, "db")).getAsJsonObject("menus");
        JsonArray bottom = menus.getAsJsonArray("BottomNavigation"), main = menus.getAsJsonArray("MainMenu");
        try {
            JsonArray loginOnly = new JsonArray();
            // The bottom bar gets one MainMenu entry, and the test expects a guest to see none of
            // it: the list must end up empty rather than fail.
            loginOnly.add(main.get(12));
            menus.add("BottomNavigation", loginOnly);
            MainActivity guest = AccountTest.start();
            RecyclerView none = guest.findViewById(R.id.navigationlist);
            waitFor(() -> none.getAdapter() != null && none.getAdapter().getItemCount() == 0);

            // With no BottomNavigation key at all, drawer row 2 must still open the tours list.
            menus.remove("BottomNavigation");
            MainActivity noBottom = AccountTest.start();
            clickRow(noBottom.findViewById(R.id.menulist), 2);
            waitFor(() -> current(noBottom) instanceof TourListFragment);

            // The bottom menu is back but MainMenu is gone; bottom bar row 2 must still route to
            // TourListFragment.
            menus.add("BottomNavigation", bottom);
            menus.remove("MainMenu");
            MainActivity noDrawer = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView bar = noDrawer.findViewById(R.id.navigationlist);
            waitFor(() -> bar.getAdapter() != null);
            clickRow(bar, 2);
            waitFor(() -> current(noDrawer) instanceof TourListFragment);
        } finally {
            menus.add("BottomNavigation", bottom);
            menus.add("MainMenu", main);
        }
    }
}
