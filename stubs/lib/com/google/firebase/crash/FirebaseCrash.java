// Stand-in for Firebase Crash Reporting (not served): reports and log lines go to the device log.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "reported", throwable);
    }

    public static void logcat(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
