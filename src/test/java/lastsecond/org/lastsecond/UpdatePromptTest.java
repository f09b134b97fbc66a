/*
 * Checks the update prompt that MainActivity shows when fetched remote config demands an update
 * that cannot be cancelled. Class setup writes the config values to a temporary properties file
 * and points FirebaseRemoteConfig.FETCHED_VALUES_PROPERTY at it before any test starts the
 * activity, and class teardown clears that JVM-wide property. Each test builds MainActivity, waits
 * for the AlertDialog, and presses one button: positive must start a chooser around a view of the
 * update URL, negative must finish the activity.
 */
package lastsecond.org.lastsecond;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import lastsecond.org.lastsecond.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04: a fetched remote config that demands an update, not cancelable. */
public class UpdatePromptTest extends AppTestBase {

    @BeforeClass
    public static void fetchAnUpdateDemand() throws Exception {
        Properties fetched = new Properties();
        fetched.setProperty("UpdateVersionCode", "99");
        fetched.setProperty("UpdateCancelable", "false");
        // The title is compared verbatim with the dialog's title in the first test, so it must
        // survive the round trip through the file.
        fetched.setProperty("UpdateTitle", "نسخه ۳.۱");
        fetched.setProperty("EndPoint", "http://localhost:" + server.getPort() + "/");
        fetched.setProperty("HomeSectionsEndPoint", "http://localhost:" + server.getPort() + "/");
        File file = File.createTempFile("remote-config", ".properties");
        // Properties.store with a Writer writes non-Latin characters without escaping, so the
        // UTF-8 writer decides their bytes in the file.
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            fetched.store(out, null);
        }
        // A system property is global to the JVM, which is why forgetIt must clear it after this
        // class.
        System.setProperty(FirebaseRemoteConfig.FETCHED_VALUES_PROPERTY, file.getPath());
    }

    @AfterClass
    public static void forgetIt() {
        System.clearProperty(FirebaseRemoteConfig.FETCHED_VALUES_PROPERTY);
    }

    /**
     * Waits for both conditions because an older or not yet showing dialog could also be the
     * latest one; the cast is safe only after the wait passes.
     */
    private static AlertDialog prompt() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateButtonOpensTheUpdateUrl() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = prompt();
        // The title view comes from the appcompat dialog layout, so its id is appcompat's
        // alertTitle and not one of the app's ids.
        assertEquals("نسخه ۳.۱", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // The chooser is recorded on the application, not on the activity, so it is read from the
        // application's shadow.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser carries the real view intent in EXTRA_INTENT; its data is the update URL.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/app", view.getDataString());
    }

    @Test
    public void cancelClosesTheAppWhenTheUpdateIsRequired() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        // UpdateCancelable is false, so the negative button finishes the activity instead of just
        // closing the dialog.
        assertTrue(activity.isFinishing());
    }
}
