/*
 * Reads connectivity and telephony details from system services. On any exception it returns false
 * or "" instead of throwing, for example on a SecurityException when a permission is missing.
 */
package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class UtilNetwork {
	public static boolean isOnline(Context context) {
		boolean isOnline = false;
		try {

			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// A network that is still connecting counts as online, and a null active network means
			// offline.
			if (netInfo != null && netInfo.isConnectedOrConnecting()) {
				isOnline = true;
			}
		} catch (Exception e) {
			isOnline = false;
		}
		return isOnline;
	}

	public static String getNetworkOperatorName(Context mContext) {
		String Result = "";
		try {
			Result = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getNetworkOperatorName();

		} catch (Exception e) {
		}
		return Result;
	}

	/**
	 * getLine1Number can return null or an empty string when the SIM does not supply a number, so
	 * callers should not rely on a value.
	 */
	public static String getLineNumber(Context mContext) {
		String Result = "";
		try {
			Result = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getLine1Number();

		} catch (Exception e) {
		}
		return Result;
	}
}
