// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served at a
// version with these calls. Defaults come from the app's XML resource; fetch() reads the values a run
// wants fetched from the properties file that the system property "lastsecond.remoteconfig" names,
// and activateFetched() makes them active. With no such file the fetch fails, as it does offline.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    public static final String FETCHED_VALUES_PROPERTY = "lastsecond.remoteconfig";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    /** Reads a defaults map: entry elements, each with a key and a value element. */
    public void setDefaults(int resourceId) {
        try {
            XmlResourceParser parser = applicationContext().getResources().getXml(resourceId);
            String key = null, tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG)
                    tag = parser.getName();
                else if (event == XmlPullParser.END_TAG)
                    tag = null;
                else if (event == XmlPullParser.TEXT && "key".equals(tag))
                    key = parser.getText().trim();
                else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null)
                    defaults.put(key, parser.getText().trim());
            }
            parser.close();
        } catch (Exception e) {
            throw new IllegalStateException("remote config defaults", e);
        }
    }

    /**
     * The cache expiration and the developer-mode setting are both ignored, so each call reads the
     * file again. Firebase instead serves cached values until they expire and throttles fetches
     * outside developer mode.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty(FETCHED_VALUES_PROPERTY);
        if (path == null || path.isEmpty())
            return Tasks.forException(new IOException("no remote config server"));
        Properties values = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Map<String, String> map = new HashMap<>();
        for (String name : values.stringPropertyNames())
            map.put(name, values.getProperty(name));
        fetched = map;
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null)
            return false;
        // Keys that were active before stay active when a later fetch lacks them, whereas Firebase
        // replaces the whole active set on activation.
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public boolean getBoolean(String key) {
        String value = getString(key).trim();
        // Only "true" (in any case) and "1" count as true here; Firebase also accepts t, yes, y
        // and on.
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    private static Context applicationContext() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
