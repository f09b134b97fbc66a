/*
 * Runs the app against a local backend from the command line and reports what its screen shows.
 * main starts the BackendServer and passes the endpoint, the link and the PNG path to Host through
 * system properties, because JUnitCore creates Host itself and takes no arguments. Host points
 * ServiceAdapter at the server, builds MainActivity, lets answers arrive, then routes the link or
 * opens it as a VIEW intent. It then prints the visible texts, including those of a closed drawer,
 * and draws the window into a PNG. The process exit code is the test outcome.
 */
package lastsecond.org.lastsecond;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.util.AddressManager;
import standin.server.BackendServer;

import org.telvarel.LastSecond.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the backend stand-in, then App and MainActivity under Robolectric,
 * opens the lastsecond:// link given as the first argument the way the app does, prints the texts
 * the screen shows and writes a PNG of the window (second argument, default target/screen.png).
 */
public class LaunchMain {

    public static void main(String[] args) {
        // The port comes from the lastsecond.server.port property and defaults to 8080; the
        // endpoint below is built from the port the server reports.
        BackendServer server = BackendServer.start(Integer.getInteger("lastsecond.server.port", 8080));
        System.setProperty("lastsecond.endpoint", "http://localhost:" + server.getPort() + "/");
        // An empty link tells Host to stay on the start screen, since Host only routes when the
        // property is non-empty.
        System.setProperty("lastsecond.link", args.length > 0 ? args[0] : "");
        System.setProperty("lastsecond.png", args.length > 1 ? args[1] : "target/screen.png");
        // Runs Host as a single JUnit test; a failure in it becomes a Failure in the Result
        // instead of an exception here.
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        // The server is stopped before System.exit, so it is stopped whether the run passed or
        // failed; the exit status is 0 on success and 1 otherwise.
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The Robolectric runner supplies the Android framework, and NATIVE graphics mode makes
     * drawing to a Bitmap produce real pixels for the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void start() throws Exception {
            // Both endpoints get the server address before the activity exists, so its first
            // requests already go to the local server.
            ServiceAdapter.LASTSECONDBKENDPOINT = ServiceAdapter.HOMESECTIONSBKENDPOINT = System.getProperty("lastsecond.endpoint");
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            String link = System.getProperty("lastsecond.link");
            if (!link.isEmpty()) {
                // Links that AddressManager resolves to a fragment are shown inside MainActivity,
                // as a menu tap does; any other link is opened as an intent, and activity switches
                // to the screen it opened so the output describes that screen.
                if (AddressManager.GetFragment(link) != null) {
                    ((MainActivity) activity).onInteraction(Intent.ACTION_VIEW, link, null);
                } else {
                    activity = AppTestBase.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
                settle();
            }
            View window = activity.getWindow().getDecorView().getRootView();
            System.out.println("== " + activity.getClass().getSimpleName() + " (" + ServiceAdapter.LASTSECONDBKENDPOINT + ")");
            for (String text : AppTestBase.texts(window))
                System.out.println(text);
            View drawer = activity.findViewById(R.id.nav_view);
            // A closed drawer is made visible only long enough to read its texts, then set back to
            // INVISIBLE, so the PNG still shows it closed.
            if (drawer != null && !drawer.isShown()) {
                System.out.println("== drawer (closed)");
                drawer.setVisibility(View.VISIBLE);
                for (String text : AppTestBase.texts(drawer))
                    System.out.println(text);
                drawer.setVisibility(View.INVISIBLE);
            }
            // The bitmap takes the root view's laid-out size; a view that has not been measured
            // would give zero and make createBitmap fail.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("lastsecond.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screen written to " + System.getProperty("lastsecond.png"));
        }

        /** Lets server answers and images arrive for a moment, moving the clock for Picasso's hand-over. */
        private static void settle() throws InterruptedException {
            // Each of the 15 rounds advances the main looper's clock by 100 ms, which runs due
            // callbacks such as Picasso's, and sleeps 100 ms of real time so background requests
            // can answer: about 1.5 s in all.
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }
    }
}
