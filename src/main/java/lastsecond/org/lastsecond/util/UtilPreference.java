/*
 * Returns the app-wide default SharedPreferences for the given context.
 */
package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UtilPreference {

	public static SharedPreferences GetPreferences(Context context) {
		return PreferenceManager
				.getDefaultSharedPreferences(context);

	}

}
