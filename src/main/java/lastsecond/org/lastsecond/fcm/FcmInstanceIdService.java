/*
 * Reacts to a refreshed Firebase instance token by saving it through UserManager and then
 * registering it with the backend, along with device data built by Gcm_User. The result is kept in
 * the default shared preference "sendTokenToServer". It is set true only when the server answers
 * with action set. It is set false when getting or saving the token throws, or when the request
 * fails. Errors go to CrashManager instead of being rethrown.
 */
package lastsecond.org.lastsecond.fcm;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import lastsecond.org.lastsecond.model.DataListRespnose;
import lastsecond.org.lastsecond.model.Errors;
import lastsecond.org.lastsecond.service.ServiceAdapter;
import lastsecond.org.lastsecond.service.UserManager;
import lastsecond.org.lastsecond.util.CrashManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FcmInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        try
        {
            String Token = FirebaseInstanceId.getInstance().getToken();
            UserManager.SaveFCMToken(this, Token);
            // The request runs asynchronously, so onTokenRefresh returns before the server answers
            // and the flag is written later from the callback.
            sendRegistrationToServer(Token);
        }
        catch (Exception ex){
           // An exception from getToken, SaveFCMToken or building the request lands here, so the
           // flag records that the token was not delivered.
           SharedPreferences  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            sharedPreferences.edit().putBoolean("sendTokenToServer", false).apply();
            CrashManager.ReportCrash(ex);
        }

    }

    private void sendRegistrationToServer(String token) {
        // The body is the token combined with the current device, user and location data from
        // Gcm_User.GetGcm_User.
        Call<DataListRespnose<Errors>> call = ServiceAdapter.GetService(this,ServiceAdapter.LASTSECONDBKENDPOINT).GcmRegister(Gcm_User.GetGcm_User(this,token));
        call.enqueue(new Callback<DataListRespnose<Errors>>() {
            @Override
            public void onResponse(Call<DataListRespnose<Errors>> call, Response<DataListRespnose<Errors>> response) {
               if (response.isSuccessful() && response.body()!=null)
               {
                   // A successful HTTP reply with action false writes nothing, so the flag keeps
                   // whatever value it had before.
                   if (response.body().action)
                   {
                       SharedPreferences  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                       sharedPreferences.edit().putBoolean("sendTokenToServer", true).apply();
                   }
               }
            }

            @Override
            public void onFailure(Call<DataListRespnose<Errors>> call, Throwable throwable) {
                // A network or conversion failure clears the flag, so a later check can tell the
                // token still needs sending.
                SharedPreferences  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                sharedPreferences.edit().putBoolean("sendTokenToServer", false).apply();
                CrashManager.ReportCrash(throwable);

            }
            }
        );
    }

}
