package lastsecond.org.lastsecond.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions. The asking activity passes its onRequestPermissionsResult on to
 * the static method of the same name, which calls the listener of the pending request.
 */
public class RequestPermissionHandler {

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }

    private static RequestPermissionListener mListener;
    private static int mRequestCode;

    public RequestPermissionHandler() {
    }

    public void requestPermission(Activity activity, String[] permissions, int requestCode, RequestPermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions)
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            listener.onSuccess();
            return;
        }
        mListener = listener;
        mRequestCode = requestCode;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Succeeds only when every requested permission was granted; an empty result (an
     * interrupted request) counts as failed.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mListener == null || requestCode != mRequestCode)
            return;
        RequestPermissionListener listener = mListener;
        mListener = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults)
            granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted)
            listener.onSuccess();
        else
            listener.onFailed();
    }
}
