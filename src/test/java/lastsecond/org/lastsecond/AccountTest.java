/*
 * Drives the app's account flows under Robolectric against the backend server that AppTestBase
 * starts for the class. Each test builds MainActivity, or reaches LoginActivity or
 * RegisterActivity through the drawer, fills the forms and taps buttons. It then uses waitFor to
 * idle the main looper until the server's answer appears as a toast, a finished activity or a
 * changed drawer. Sign-in state lives in the UserManager singleton: signIn fills it, and
 * InitUserManger reloads it from storage. Tests that need a signed-in user therefore call signIn
 * before starting MainActivity.
 */
package lastsecond.org.lastsecond;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lastsecond.org.lastsecond.activity.LoginActivity;
import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.activity.RegisterActivity;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;

import org.telvarel.LastSecond.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05-J09: the drawer header, sign in, register, recover password and sign out. */
public class AccountTest extends AppTestBase {

    /**
     * Drawer menu titles shown only to a guest and only to a signed-in user; tests tell the two
     * states apart by which one the menu holds, and the guest title is also the header's sigin
     * text.
     */
    static final String GUEST_ONLY = "ورود / عضویت", LOGIN_ONLY = "خروج";

    @Test
    public void savedSessionShowsRefreshedUserInHeader() {
        signIn();
        // Writes a different name into the saved token and reloads UserManager from storage. The
        // header can then reach the expected name only from a fresh server answer, not from the
        // saved session.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).mUserToken.user.full_name = "نام قدیمی";
        UserManager.getInstance(RuntimeEnvironment.getApplication()).SaveUserToken();
        UserManager.InitUserManger(RuntimeEnvironment.getApplication());

        MainActivity main = start();
        waitFor(() -> "علی رضایی".equals(text(main, R.id.userName)));
        assertSignedInHeader(main);
    }

    @Test
    public void signInKeepsScreenOnWrongPasswordThenShowsUserAndLoginMenus() {
        MainActivity main = start();
        // Row 3 of the navigation list starts LoginActivity, and openStarted builds whatever that
        // click started.
        clickRow(main.findViewById(R.id.navigationlist), 3);
        LoginActivity login = (LoginActivity) openStarted();

        type(login, R.id.name, "user@example.com");
        type(login, R.id.family, "wrong");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // A wrong password must leave LoginActivity open with its progress bar hidden again, so
        // the same form can be retried below.
        waitFor(() -> ShadowToast.showedToast("نام کاربری یا رمز عبور اشتباه است"));
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());

        type(login, R.id.family, "secret1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Success finishes LoginActivity; the MainActivity built before sign-in must then update
        // its header and menus without being rebuilt.
        waitFor(login::isFinishing);
        assertEquals("خوش آمدید علی", ShadowToast.getTextOfLatestToast());
        assertSignedInHeader(main);
    }

    @Test
    public void signInWithoutServerSaysSoAndKeepsGuest() {
        LoginActivity login = (LoginActivity) fromLogin(R.id.name);
        // The endpoint changes after the screen is built but before the tap, to a local port the
        // test expects nothing to listen on, so the request fails to connect.
        ServiceAdapter.LASTSECONDBKENDPOINT = "http://localhost:1/";
        type(login, R.id.name, "user@example.com");
        type(login, R.id.family, "secret1");
        login.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(() -> ShadowToast.showedToast("ارتباط با سرور برقرار نشد"));
        assertFalse(login.isFinishing());
        // A failed connection must leave no session behind.
        assertFalse(UserManager.getInstance(login).Islogined());
    }

    @Test
    public void registerKeepsFormOnRefusalAndClosesOnSuccess() {
        RegisterActivity register = (RegisterActivity) fromLogin(R.id.signin);
        type(register, R.id.name, "مریم");
        type(register, R.id.family, "کریمی");
        register.findViewById(R.id.email_sign_in_button).performClick();
        // Without an email the refusal toast appears and the form stays open; the same form then
        // succeeds once an email is added.
        waitFor(() -> ShadowToast.showedToast("ایمیل وارد شده معتبر نیست"));
        assertFalse(register.isFinishing());

        type(register, R.id.email, "maryam@example.com");
        register.findViewById(R.id.email_sign_in_button).performClick();
        waitFor(register::isFinishing);
        assertTrue(ShadowToast.showedToast("ثبت نام با موفقیت انجام شد و جهت فعال سازی حساب کاربری یک ایمیل برای شما ارسال شد"));
        assertEquals(View.GONE, register.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void recoverPasswordClosesOnlyForKnownEmail() throws Exception {
        LoginActivity login = (LoginActivity) fromLogin(R.id.recovery);
        // Tapping recovery shows a dialog, which the test drives directly through its email field
        // and send button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText("nobody@example.com");
        dialog.findViewById(R.id.send).performClick();
        waitFor(() -> ShadowToast.showedToast("کاربری با این ایمیل یافت نشد"));
        // An unknown email must keep the dialog showing; only a known one closes it.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.email)).setText("user@example.com");
        dialog.findViewById(R.id.send).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("لینک بازیابی رمز عبور به ایمیل شما ارسال شد", ShadowToast.getTextOfLatestToast());

        // Closed before the answer arrives: the answer finds no dialog to speak from.
        login.findViewById(R.id.recovery).performClick();
        // Waits for a dialog other than the closed one, so the send tapped below belongs to the
        // second dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        // leaveBeforeAnswers removes the returned fragment while the server's answer is held back,
        // then lets the answer land. The test passes when nothing throws.
        leaveBeforeAnswers(() -> {
            ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
            return login.getSupportFragmentManager().findFragmentByTag("");
        });
    }

    @Test
    public void signOutFromMenuBringsBackGuestHeaderAndMenus() {
        signIn();
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView menu = main.findViewById(R.id.menulist);
        // One-element holder, so the lambda can record the index of the sign-out row it finds
        // while waiting.
        int[] exit = {-1};
        waitFor(() -> (exit[0] = menuTitles(menu).indexOf(LOGIN_ONLY)) >= 0);
        clickRow(menu, exit[0]);

        waitFor(() -> menuTitles(menu).contains(GUEST_ONLY));
        assertFalse(menuTitles(menu).contains(LOGIN_ONLY));
        assertEquals("کاربر مهمان", text(main, R.id.userName));
        assertEquals(GUEST_ONLY, text(main, R.id.sigin));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.exit).getVisibility());
        // The drawer closes by animation, so computeScroll is driven along with the looper clock
        // for up to 50 steps of 20 ms, about one second, before checking that it shut.
        for (int i = 0; i < 50 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Reloading from storage must find no token, which shows that sign-out cleared the saved
        // session and not only the in-memory one.
        UserManager.InitUserManger(RuntimeEnvironment.getApplication());
        assertNull(UserManager.getInstance(RuntimeEnvironment.getApplication()).mUserToken);
    }

    static MainActivity start() {
        // Runs MainActivity through its full lifecycle and returns only once the drawer menu's
        // adapter is set, which every menu check here relies on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.menulist)).getAdapter() != null);
        return main;
    }

    /** Opens the login screen from the drawer header, taps viewId there and returns what it opened. */
    private static Activity fromLogin(int viewId) {
        MainActivity main = start();
        main.findViewById(R.id.sigin).performClick();
        Activity login = openStarted();
        login.findViewById(viewId).performClick();
        // The register link starts RegisterActivity, so that id returns the newly started screen;
        // every other id returns the login screen itself.
        return viewId == R.id.signin ? openStarted() : login;
    }

    static void assertSignedInHeader(MainActivity main) {
        // Checks every sign of a signed-in drawer: the sign-out row present, the guest row absent,
        // the user's name and membership line in the header, and a visible exit button.
        RecyclerView menu = main.findViewById(R.id.menulist);
        waitFor(() -> menuTitles(menu).contains(LOGIN_ONLY));
        assertFalse(menuTitles(menu).contains(GUEST_ONLY));
        assertEquals("علی رضایی", text(main, R.id.userName));
        assertEquals("تاریخ عضویت : 1402/05/14", text(main, R.id.sigin));
        assertEquals(View.VISIBLE, main.findViewById(R.id.exit).getVisibility());
    }

    /** The titles of every row of a menu list, scrolled into view one by one. */
    static List<String> menuTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Rereads the adapter on each pass, since it can be replaced. It stops at the first
        // position whose holder is still not laid out after scrolling and idling, so the result
        // can be shorter than the item count.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row == null)
                break;
            titles.add(((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Sets the text directly, with no key events.
     */
    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
