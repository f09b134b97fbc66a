/*
 * Robolectric tests that sign in, open the dashboard through the bottom bar, and check the shown
 * user details and counts, profile editing, password changing and signing out against a
 * BackendServer. Each test gets a server freshly started by freshServer, because profile and
 * password edits change that server's user and would otherwise carry over into later tests.
 * openDashboard, tapForDialog and login are the shared steps. The first waits for the full name to
 * appear, the second waits until the newest dialog is showing, and the third turns the
 * asynchronous Login callback into a boolean.
 */
package lastsecond.org.lastsecond;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.service.UserManager;
import standin.server.BackendServer;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10-J12: the dashboard (route dashboard), profile edit and password change. */
public class DashboardTest extends AppTestBase {

    /** Profile and password edits change the stand-in's user: each test gets a fresh one. */
    @Before
    public void freshServer() {
        // The server the base class holds is stopped before a new one is started. Port 0 lets the
        // OS choose a free port, so pointAppAtServer runs after start, once the new server exists.
        server.stop();
        server = BackendServer.start(0);
        pointAppAtServer();
    }

    @Test
    public void dashboardShowsUserDetailsAndCounts() {
        MainActivity main = openDashboard();
        // The counts are compared as the text shown, so they must match both the number and its
        // formatting.
        assertEquals("1", text(main, R.id.travel_count));
        assertEquals("4", text(main, R.id.review_count));
        assertEquals("2", text(main, R.id.chat_count));
        // The details are found by collecting every text under the container rather than by view
        // id, so the join date, email and phone may sit anywhere in the layout. The collected list
        // doubles as the failure message.
        List<String> shown = texts(main.findViewById(R.id.container));
        assertTrue(shown.toString(), shown.contains("تاریخ عضویت : 1402/05/14") && shown.contains("user@example.com") && shown.contains("09121234567"));
    }

    @Test
    public void editProfileRequiresNamesThenSavesAndHeaderFollows() {
        MainActivity main = openDashboard();
        Dialog dialog = tapForDialog(main, R.id.edit_profile);
        EditText family = dialog.findViewById(R.id.family);
        // The dialog opens filled with the current first name and phone, so only the family name
        // needs to change.
        assertEquals("علی", ((EditText) dialog.findViewById(R.id.name)).getText().toString());
        assertEquals("09121234567", ((EditText) dialog.findViewById(R.id.phone)).getText().toString());
        // With the family name empty, send must be refused on the device. The field gets an error
        // and the progress bar stays gone.
        family.setText("");
        dialog.findViewById(R.id.send).performClick();
        assertEquals("نام خانوادگی را وارد نکردید", family.getError().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar).getVisibility());

        family.setText("احمدی");
        dialog.findViewById(R.id.send).performClick();
        // The dialog closes only after a valid send completes, so this wait comes before the toast
        // and name checks.
        waitFor(() -> !dialog.isShowing());
        assertEquals("اطلاعات کاربری ذخیره شد", ShadowToast.getTextOfLatestToast());
        // Both the dashboard's full name and the header's user name must follow the saved last
        // name without reopening the screen.
        assertEquals("علی احمدی", text(main, R.id.full_name));
        assertEquals("علی احمدی", text(main, R.id.userName));
        // The last name is also read from UserManager's token after InitUserManger runs again. The
        // change must therefore reach the account state and not only the views.
        UserManager.InitUserManger(RuntimeEnvironment.getApplication());
        assertEquals("احمدی", UserManager.getInstance(RuntimeEnvironment.getApplication()).mUserToken.user.last_name);
    }

    @Test
    public void closingEditProfileBeforeItsAnswerKeepsAppUp() throws Exception {
        MainActivity main = openDashboard();
        // The lambda sends the edit and returns the fragment found by the empty tag.
        // leaveBeforeAnswers receives it, and the test passes only if the app stays up.
        leaveBeforeAnswers(() -> {
            tapForDialog(main, R.id.edit_profile).findViewById(R.id.send).performClick();
            return main.getSupportFragmentManager().findFragmentByTag("");
        });
    }

    @Test
    public void changePasswordRefusesWrongOldThenNewOneSignsIn() throws Exception {
        MainActivity main = openDashboard();
        Dialog dialog = tapForDialog(main, R.id.change_password);
        ((EditText) dialog.findViewById(R.id.old_password)).setText("wrong1");
        ((EditText) dialog.findViewById(R.id.password)).setText("newpass7");
        ((EditText) dialog.findViewById(R.id.password_confirmation)).setText("newpass7");
        // A wrong old password is refused by the server. The error arrives as a toast, and the
        // dialog stays open so the fields can be corrected.
        dialog.findViewById(R.id.send).performClick();
        waitFor(() -> ShadowToast.showedToast("رمز عبور فعلی اشتباه است"));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.old_password)).setText("secret1");
        dialog.findViewById(R.id.send).performClick();
        waitFor(() -> !dialog.isShowing());
        // login goes straight through UserManager, so these two checks show the old password is
        // now refused and the new one accepted.
        assertFalse(login("secret1"));
        assertTrue(login("newpass7"));

        // The leave-early check is repeated for the password dialog, sending whatever the newly
        // opened dialog holds.
        leaveBeforeAnswers(() -> {
            tapForDialog(main, R.id.change_password).findViewById(R.id.send).performClick();
            return main.getSupportFragmentManager().findFragmentByTag("");
        });
    }

    @Test
    public void signOutClearsOpenDashboard() {
        MainActivity main = openDashboard();
        // Signing out must clear the dashboard that is already open: the email and full name
        // vanish and the header shows the guest label.
        main.findViewById(R.id.exit).performClick();
        waitFor(() -> !texts(main.findViewById(R.id.container)).contains("user@example.com"));
        assertFalse(texts(main.findViewById(R.id.container)).contains("علی رضایی"));
        assertEquals("کاربر مهمان", text(main, R.id.userName));
    }

    /** Signs in and opens the dashboard from the bottom bar's profile item, as a user does. */
    private static MainActivity openDashboard() {
        signIn();
        MainActivity main = AccountTest.start();
        // Row 3 of the navigation list is the item that opens the dashboard. Waiting on the full
        // name means callers only see the screen after its data has loaded.
        clickRow(main.findViewById(R.id.navigationlist), 3);
        waitFor(() -> "علی رضایی".equals(text(main, R.id.full_name)));
        return main;
    }

    private static Dialog tapForDialog(MainActivity main, int button) {
        main.findViewById(button).performClick();
        // Both checks are needed. getLatestDialog is null before any dialog is shown, and a dialog
        // from an earlier step can still be the latest one while already dismissed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static boolean login(String password) {
        // A one-element array lets the callback write the result, since a lambda can only capture
        // effectively final locals. null marks "no answer yet", which is what the wait polls for.
        Boolean[] result = {null};
        UserManager.getInstance(RuntimeEnvironment.getApplication()).Login("user@example.com", password, (ok, msg, token) -> result[0] = ok);
        waitFor(() -> result[0] != null);
        // The wait ensures the Boolean is non-null before it is unboxed here.
        return result[0];
    }
}
