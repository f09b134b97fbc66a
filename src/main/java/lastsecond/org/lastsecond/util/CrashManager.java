/*
 * Forwards a throwable to Firebase Crash Reporting as a non-fatal report through ReportCrash.
 */
package lastsecond.org.lastsecond.util;

import com.google.firebase.crash.FirebaseCrash;

public class CrashManager {

    public static void LogCrash(Throwable Ex) {

    }

    public static void ReportCrash(Throwable Ex) {
        FirebaseCrash.report(Ex);
    }
}
