package lastsecond.org.lastsecond;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import lastsecond.org.lastsecond.activity.LoginActivity;
import lastsecond.org.lastsecond.activity.MainActivity;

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
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);

        assertTrue(activity.getApplication() instanceof App);
        assertEquals("کاربر مهمان", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        assertEquals("ورود / عضویت", ((TextView) activity.findViewById(R.id.sigin)).getText().toString());
        waitFor(() -> texts(activity.findViewById(R.id.container)).contains("کیش، مروارید خلیج فارس"));

        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor(() -> activity.findViewById(R.id.nav_view).isShown());
        List<String> drawer = texts(activity.findViewById(R.id.nav_view));
        assertTrue(drawer.contains("ورود / عضویت") && drawer.contains("هتل ها"));
        assertFalse(drawer.contains("خروج"));

        activity.findViewById(R.id.sigin).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
