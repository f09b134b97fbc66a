package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class UtilLocationManager {

    /**
     * The newest last-known fix of the enabled providers, or null when there is none or the
     * location permission is missing.
     */
    public static Location getLocation(Context context) {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                    best = location;
            }
        } catch (SecurityException e) {
        }
        return best;
    }
}
