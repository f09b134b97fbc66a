package lastsecond.org.lastsecond;

import android.content.Context;

import lastsecond.org.lastsecond.util.CrashManager;

/**
 * Becomes the default uncaught-exception handler on construction: reports the crash through
 * CrashManager, then hands it to the handler that was installed before.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public UnCaughtException(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A new App replaces an earlier instance instead of wrapping it, so a crash is reported once.
        mDefaultHandler = previous instanceof UnCaughtException ? ((UnCaughtException) previous).mDefaultHandler : previous;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            CrashManager.ReportCrash(ex);
        } catch (Exception e) {
        }
        if (mDefaultHandler != null)
            mDefaultHandler.uncaughtException(thread, ex);
    }
}
