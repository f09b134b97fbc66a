package lastsecond.org.lastsecond;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lastsecond.org.lastsecond.activity.MainActivity;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import standin.server.BackendServer;

import org.telvarel.LastSecond.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in for a test class, points the app at it, and clears the statics that
 * App.onCreate installs once per process, so each test gets a fresh App.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        ServiceAdapter.LASTSECONDBKENDPOINT = ServiceAdapter.HOMESECTIONSBKENDPOINT = "http://localhost:" + server.getPort() + "/";
    }

    /**
     * Lets the requests still under way answer within this test, and stops this test's Picasso,
     * so that no late answer reaches the next test's looper.
     */
    @After
    public void clearStatics() throws Exception {
        waitForAnswers();
        clearStatic(EventBus.class, "defaultInstance", true);
        Picasso picasso = (Picasso) clearStatic(Picasso.class, "singleton", true);
        if (picasso != null)
            picasso.shutdown();
        clearStatic(FirebaseRemoteConfig.class, "instance", true);
    }

    /** Lets every request under way answer; their callbacks reach the screen at the next idle. */
    public static void waitForAnswers() throws Exception {
        OkHttpClient client = (OkHttpClient) clearStatic(ServiceAdapter.class, "mClient", false);
        if (client != null)
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
    }

    private static Object clearStatic(Class<?> type, String name, boolean clear) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        if (clear)
            field.set(null, null);
        return value;
    }

    /** Signs the stand-in's user in through UserManager, as LoginActivity does. */
    public static void signIn() {
        boolean[] done = {false};
        UserManager.getInstance(RuntimeEnvironment.getApplication()).Login("user@example.com", "secret1", (result, msg, token) -> done[0] = result);
        waitFor(() -> done[0]);
    }

    /**
     * Holds the stand-in's answers back while the steps run and the fragment they return is removed, as
     * leaving its screen does; then lets the answers land on it.
     */
    public static void leaveBeforeAnswers(java.util.function.Supplier<Fragment> steps) throws Exception {
        synchronized (server) {
            Fragment fragment = steps.get();
            fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position, as a user does. */
    public static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The row at position, scrolled into view (again, if the list's adapter changes meanwhile). */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the shown row's holder again, to the item at position, as scrolling reuses it. */
    @SuppressWarnings("unchecked")
    public static void rebind(RecyclerView list, View row, int position) {
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(row), position);
    }

    /** The text of the TextView with that id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The fragment MainActivity shows in its container. */
    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the in-app link as MainActivity routes it, and returns the view of the fragment it shows. */
    public static View route(MainActivity activity, String link) {
        activity.onInteraction(Intent.ACTION_VIEW, link, null);
        shadowOf(Looper.getMainLooper()).idle();
        return current(activity).getView();
    }

    /** Pulls the list to refresh, as a user's swipe does. */
    public static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** Pulls the list under root to refresh while the server answers with an error status; waits for loading to end. */
    public static void pullGettingError(View root) {
        ServiceAdapter.LASTSECONDBKENDPOINT = "http://localhost:" + server.getPort() + "/missing/";
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipeRefreshLayout);
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
    }

    /** Taps the shown text, or the nearest clickable view holding it, as a user does. */
    public static void clickText(View root, String text) {
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View)
            view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Opens the activity the app started last (a chooser's target unwrapped). */
    public static Activity openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError("no activity was started");
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()))
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return open(intent);
    }

    /** Builds and shows the activity the manifest routes the intent to. */
    public static Activity open(Intent intent) {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (target == null)
            throw new AssertionError("no screen opens " + intent);
        try {
            return Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, letting server answers arrive. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for the screen");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> result = new ArrayList<>();
        if (root.isShown())
            collect(root, result);
        return result;
    }

    private static void collect(View view, List<String> result) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            result.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), result);
    }
}
