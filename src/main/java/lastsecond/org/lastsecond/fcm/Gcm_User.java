/*
 * Builds the registration record sent along with an FCM token. The record holds the token, the
 * device id, the app version code, the OS name and release, the build's market flag, the logged-in
 * user's id and the last known location.
 */
package lastsecond.org.lastsecond.fcm;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import lastsecond.org.lastsecond.model.Model;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.UtilDevice;
import lastsecond.org.lastsecond.util.UtilLocationManager;

import org.telvarel.LastSecond.BuildConfig;

public class Gcm_User extends Model{
    public int id;
    public int UserID;
    public String gcm_regid;
    public String device_id;
    public String Device_Brand;
    public int app_version;
    public String Os;
    public String Os_Version;
    public double Loc_Lat;
    public double Loc_Long;
    public int Market;


    /**
     * Token is stored as given. Nothing here checks it, so a null token is sent as null.
     */
    public static Gcm_User GetGcm_User(Context context,String Token){
        Gcm_User gcmuser = new Gcm_User();
        gcmuser.gcm_regid=Token;
        gcmuser.device_id=UtilDevice.getANDROIDID(context);
        gcmuser.Device_Brand=Build.ID;
        gcmuser.app_version=UtilDevice.getVersionCode(context);
        gcmuser.Os="Android";
        gcmuser.Os_Version= Build.VERSION.RELEASE;
        gcmuser.Market= BuildConfig.Market.flag;
        // Both the user token and its user must exist; otherwise UserID stays at its default of 0.
        if (UserManager.getInstance(context).mUserToken!=null && UserManager.getInstance(context).mUserToken.user!=null) {
            gcmuser.UserID = UserManager.getInstance(context).mUserToken.user.id;
        }
        // Without a location fix, Loc_Lat and Loc_Long stay 0.0, which the server cannot tell
        // apart from a real position at 0,0.
        Location loc = UtilLocationManager.getLocation(context);
        if (loc!=null){
            gcmuser.Loc_Lat=loc.getLatitude();
            gcmuser.Loc_Long=loc.getLongitude();
        }

        return gcmuser;
    }




}
