/*
 * Prepares process-wide services before any screen runs. attachBaseContext loads the icon font and
 * installs the crash handler. onCreate then sets up the user and event-bus singletons, Remote
 * Config with bundled defaults, topic subscriptions and the Picasso singleton. ServiceAdapter's
 * two endpoints and API key are first read from the defaults or the last activated values, then
 * overwritten by FetchRemoteConfig once a fetch succeeds. FetchRemoteConfig uses the static
 * Firebase fields, so it works only after onCreate has assigned them.
 */
package lastsecond.org.lastsecond;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import lastsecond.org.lastsecond.busEvent.BusProvider;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.Constans;
import lastsecond.org.lastsecond.util.FontIconTypefaceHolder;
import lastsecond.org.lastsecond.util.UtilMarket;

import org.telvarel.LastSecond.BuildConfig;
import org.telvarel.LastSecond.R;

public class App extends Application {

    /**
     * Assigned once in onCreate and handed out through getRemoteConfig to screens that read share
     * templates and other keys.
     */
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static FirebaseRemoteConfig getRemoteConfig() {
        return mFirebaseRemoteConfig;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs here because attachBaseContext comes before onCreate, so the font and crash handler
        // exist before any later startup step.
        FontIconTypefaceHolder.init(getAssets(), "font/Flaticon.ttf");
        new UnCaughtException(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UserManager.InitUserManger(this);

        BusProvider.InitInstance();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Defaults must be set before the reads below, so getString returns the bundled values
        // until a fetch has been activated.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        ServiceAdapter.LASTSECONDBKENDPOINT = mFirebaseRemoteConfig.getString(Constans.EndPoint);
        ServiceAdapter.HOMESECTIONSBKENDPOINT = mFirebaseRemoteConfig.getString(Constans.HomeSectionsEndPoint);
        ServiceAdapter.APIKEY = mFirebaseRemoteConfig.getString(Constans.ApiKey);

        // The fetch is asynchronous; until it succeeds, the service values set just above stay in
        // use.
        InitSubscribeToTopic();
        FetchRemoteConfig(this, null);

        InitPicasso();
    }

    public static boolean DeveloperMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DeveloperMode", true) & false;
    }

    private void InitSubscribeToTopic() {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("All");
            // Subscribes to a topic named after the current market title alongside the shared All
            // topic, and leaves the Developer and DEBUG topics.
            FirebaseMessaging.getInstance().subscribeToTopic(UtilMarket.GetCurrentMarketTitle());
            FirebaseMessaging.getInstance().unsubscribeFromTopic("Developer");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("DEBUG");
        } catch (Exception e) {
        }
    }

    private void InitPicasso() {
        // Images are cached on disk in the app cache directory, with Integer.MAX_VALUE bytes as
        // the size limit.
        Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(this.getCacheDir(), Integer.MAX_VALUE))
                .build();
        // Picasso allows the singleton to be set only once per process, which holds here because
        // onCreate runs once.
        Picasso.setSingletonInstance(picasso);
    }

    /**
     * When callback is not null it receives the task after the success handling, on success and on
     * failure alike.
     */
    public static void FetchRemoteConfig(Context context, final OnCompleteListener callback) {

        mFirebaseAnalytics.setUserProperty("DeveloperMode", App.DeveloperMode(context) ? "1" : "0");

        // The market is reported as the ordinal of the build's Market value; for example, the
        // first constant reports 0.
        mFirebaseAnalytics.setUserProperty("Market", String.valueOf(BuildConfig.Market.ordinal()));
        // The cache lifetime in seconds is itself a Remote Config value, so a fetched value
        // changes how often later fetches reach the server.
        long cacheExpiration = mFirebaseRemoteConfig.getLong(Constans.RemoteConfigCacheExpiration);

        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Activation must come first so that the getString calls below see the
                            // fetched values instead of the previous ones.
                            mFirebaseRemoteConfig.activateFetched();
                            ServiceAdapter.APIKEY = mFirebaseRemoteConfig.getString(Constans.ApiKey);

                            ServiceAdapter.LASTSECONDBKENDPOINT = mFirebaseRemoteConfig.getString(Constans.EndPoint);

                            ServiceAdapter.HOMESECTIONSBKENDPOINT = mFirebaseRemoteConfig.getString(Constans.HomeSectionsEndPoint);

                            // Posting sticky lets subscribers that register later still receive
                            // the latest config.
                            BusProvider.getInstance().postSticky(App.getRemoteConfig());
                        }
                        if (callback != null)
                            callback.onComplete(task);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }
}
