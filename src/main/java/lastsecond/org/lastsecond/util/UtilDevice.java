/*
 * Reads device identifiers, app version and hardware names. Each method catches failures and
 * returns a default value instead of throwing, so callers must handle empty strings, null or
 * fallback values.
 */
package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;

public class UtilDevice {

    /**
     * Returns the telephony device ID. Any exception, such as a SecurityException when phone-state
     * permission is missing, leaves the empty string. getDeviceId itself may return null.
     */
    public static String GetDeviceId(Context Context) {

        String ID = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) Context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            ID = mTelephonyMgr.getDeviceId();
        } catch (Exception Ex) { }

        return ID;
    }

    /**
     * Prefers the telephony device ID and falls back to the Android ID when that ID is null.
     * getDeviceId is called twice, once for the check and once for the value. Any exception
     * returns the empty string.
     */
    public static String getDeviceIMEI(Context context) {
        String deviceUniqueIdentifier = "";

        try {
            String FCMID = FirebaseInstanceId.getInstance().getId();
            String ANDROIDID = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) {
                deviceUniqueIdentifier = mTelephony.getDeviceId();
            } else {
                deviceUniqueIdentifier = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception Ex) { }

        return deviceUniqueIdentifier;
    }

    /**
     * Returns Settings.Secure.ANDROID_ID, or the empty string if the lookup throws.
     */
    public static String getANDROIDID(Context context) {
        String deviceUniqueIdentifier = "";

        try {
            deviceUniqueIdentifier = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception Ex) { }

        return deviceUniqueIdentifier;
    }

    /**
     * Returns the installed package's versionName, or "Package name not found" when the package
     * lookup fails.
     */
    public static String getVersionName(Context Context) {
        String versionName = "Package name not found";
        try {
            PackageInfo packageInfo = Context.getPackageManager().getPackageInfo(Context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Returns the installed package's versionCode, falling back to 11 if the package lookup fails.
     */
    public static int getVersionCode(Context Context) {
        int version = 11;
        try {
            PackageInfo packageInfo = Context.getPackageManager().getPackageInfo(Context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }


    /**
     * Build.MANUFACTURER and Build.MODEL are static fields, and the empty string is returned only
     * if reading them throws.
     */
    public static String getManufacturer(){
        String Output ="";
        try {
            Output = Build.MANUFACTURER;
        }
        catch (Exception Ex){

        }
        return Output;
    }

    public static String getModel(){
        String Output ="";
        try {
            Output = Build.MODEL;
        }
        catch (Exception Ex){

        }
        return Output;
    }
}
