/*
 * Checks web pages shown inside the app and links that leave it. The first test opens the drawer,
 * taps the web menu item and expects WebViewActivity with the item's title and the test server's
 * /page/about loaded; its WebViewClient must then hand a tel: link to another activity. The second
 * passes an https link that matches no route to onInteraction and expects a plain ACTION_VIEW
 * intent for it.
 */
package lastsecond.org.lastsecond;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.activity.WebViewActivity;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43 and J44: web pages in the app, and links that leave it. */
public class WebTest extends AppTestBase {

    @Test
    public void webMenuItemOpensThePageWithItsTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        RecyclerView menu = main.findViewById(R.id.menulist);
        waitFor(() -> menu.getAdapter() != null);
        // RecyclerView only binds rows near the visible area, so the list scrolls to its last row
        // before the text is looked up.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        clickText(menu, "درباره ما");
        Activity web = openStarted();
        assertTrue(web instanceof WebViewActivity);
        assertEquals("درباره ما", ((TextView) web.findViewById(R.id.title)).getText().toString());
        WebView page = web.findViewById(R.id.web_view);
        assertEquals("http://localhost:" + server.getPort() + "/page/about", shadowOf(page).getLastLoadedUrl());

        // A true result means the client handled the tel: link, so the WebView does not load it
        // itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:02188776655"));
        assertEquals("tel:02188776655", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void linkThatIsNoRouteLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The link matches no app route, so it is handed to the system as an ordinary view intent.
        main.onInteraction(Intent.ACTION_VIEW, "https://example.com/tour", null);
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://example.com/tour", out.getDataString());
    }
}
