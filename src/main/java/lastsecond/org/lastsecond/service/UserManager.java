/*
 * Holds the signed-in session as a lazily created singleton tied to the application context. On
 * creation, the token and user JSON are restored from preferences. Login and GetUserDetails write
 * back to preferences and post a sticky MessageEventUserInfo on success. Register and
 * RecoveryPassword share one response handler. Every server call goes through ServiceAdapter,
 * whose interceptor reads mUserToken, so the token this class holds is the one sent with later
 * requests.
 */
package lastsecond.org.lastsecond.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import lastsecond.org.lastsecond.busEvent.BusProvider;
import lastsecond.org.lastsecond.busEvent.MessageEventUserInfo;
import lastsecond.org.lastsecond.fragment.PostCommentFragment;
import lastsecond.org.lastsecond.model.DataResponseBase;
import lastsecond.org.lastsecond.model.DataRespnose;
import lastsecond.org.lastsecond.model.User;
import lastsecond.org.lastsecond.model.UserToken;
import lastsecond.org.lastsecond.util.Constans;
import lastsecond.org.lastsecond.util.CrashManager;
import lastsecond.org.lastsecond.util.UtilIntent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in session. mUserToken is null for a guest; the token and user are kept in the
 * default preferences under Constans.USerTokenKEY.
 */
public class UserManager {

    /**
     * The message passed to callbacks whenever no response body arrives or the call fails
     * outright.
     */
    public static final String ConnectionFailMsg = "ارتباط با سرور برقرار نشد";

    private static UserManager mInstance;
    private final Context mContext;
    /**
     * Public and mutable. ServiceAdapter reads it on every request, and a value assigned here
     * directly is not persisted until SaveUserToken is called.
     */
    public UserToken mUserToken;

    public interface LoginCalback {
        void Login(Boolean result, String Msg, DataRespnose<UserToken> UserToken);
    }

    public interface RegisterCallback {
        void Register(Boolean result, String Msg, DataResponseBase response);
    }

    private UserManager(Context context) {
        mContext = context.getApplicationContext();
        // A missing key leaves mUserToken null, meaning a guest.
        String saved = Preferences(mContext).getString(Constans.USerTokenKEY, null);
        if (saved != null)
            mUserToken = new Gson().fromJson(saved, UserToken.class);
    }

    /**
     * Replaces any existing instance and rereads the saved token from preferences.
     */
    public static void InitUserManger(Context context) {
        mInstance = new UserManager(context);
    }

    /**
     * Not synchronized, so the first calls should come from one thread.
     */
    public static UserManager getInstance(Context context) {
        if (mInstance == null)
            InitUserManger(context);
        return mInstance;
    }

    private static SharedPreferences Preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void ShowLogin(Activity activity) {
        UtilIntent.ShowLogin(activity);
    }

    public static void SaveFCMToken(Context context, String token) {
        Preferences(context).edit().putString(Constans.TOKEN, token).apply();
    }

    /** The FCM token saved at its last refresh, else the current one. */
    public static String GetFCMToken(Context context) {
        // The fallback argument is evaluated on every call, so FirebaseInstanceId is queried even
        // when a saved token exists.
        return Preferences(context).getString(Constans.TOKEN, FirebaseInstanceId.getInstance().getToken());
    }

    public boolean Islogined() {
        return mUserToken != null;
    }

    public void SaveUserToken() {
        // apply() writes asynchronously. A null mUserToken is stored as Gson's JSON for null
        // rather than removing the key.
        Preferences(mContext).edit().putString(Constans.USerTokenKEY, new Gson().toJson(mUserToken)).apply();
    }

    public void ResetUserToken() {
        mUserToken = null;
        Preferences(mContext).edit().remove(Constans.USerTokenKEY).apply();
    }

    public void Login(String username, String password, final LoginCalback callback) {
        // Sends this device's FCM token along with the credentials.
        ServiceAdapter.GetService(mContext, ServiceAdapter.LASTSECONDBKENDPOINT).Login(username, password, GetFCMToken(mContext)).enqueue(new Callback<DataRespnose<UserToken>>() {
            @Override
            public void onResponse(Call<DataRespnose<UserToken>> call, Response<DataRespnose<UserToken>> response) {
                DataRespnose<UserToken> body = response.body();
                // Retrofit gives a null body for non-2xx responses, so these are reported the same
                // way as a connection failure.
                if (body == null) {
                    callback.Login(false, ConnectionFailMsg, null);
                    return;
                }
                // Sign-in counts only when the server reports action and returns a token. Anything
                // else leaves the current session unchanged.
                if (body.action && body.item != null) {
                    mUserToken = body.item;
                    SaveUserToken();
                    // Sticky, so subscribers that register later still receive the signed-in user.
                    BusProvider.getInstance().postSticky(new MessageEventUserInfo(mUserToken.user));
                }
                // The result repeats the condition above. The server's msg is passed on even when
                // sign-in fails.
                callback.Login(body.action && body.item != null, body.msg, body);
            }

            @Override
            public void onFailure(Call<DataRespnose<UserToken>> call, Throwable t) {
                CrashManager.ReportCrash(t);
                callback.Login(false, ConnectionFailMsg, null);
            }
        });
    }

    /**
     * Refreshes the signed-in user from the server and announces it with a sticky
     * MessageEventUserInfo. Guests make no request.
     */
    public void GetUserDetails() {
        if (!Islogined())
            return;
        ServiceAdapter.GetService(mContext, ServiceAdapter.LASTSECONDBKENDPOINT).UserDetails().enqueue(new Callback<DataRespnose<User>>() {
            @Override
            public void onResponse(Call<DataRespnose<User>> call, Response<DataRespnose<User>> response) {
                // mUserToken is checked again because the user may sign out while the request is
                // in flight.
                if (mUserToken != null && response.body() != null && response.body().item != null) {
                    mUserToken.user = response.body().item;
                    SaveUserToken();
                    BusProvider.getInstance().postSticky(new MessageEventUserInfo(mUserToken.user));
                }
            }

            @Override
            public void onFailure(Call<DataRespnose<User>> call, Throwable t) {
                CrashManager.ReportCrash(t);
            }
        });
    }

    public void Register(String firstName, String lastName, String email, RegisterCallback callback) {
        // Register and RecoveryPassword report through the same Answer callback.
        ServiceAdapter.GetService(mContext, ServiceAdapter.LASTSECONDBKENDPOINT).Register(firstName, lastName, email).enqueue(Answer(callback));
    }

    public void RecoveryPassword(String email, RegisterCallback callback) {
        ServiceAdapter.GetService(mContext, ServiceAdapter.LASTSECONDBKENDPOINT).Forgot(email).enqueue(Answer(callback));
    }

    private Callback<DataResponseBase> Answer(final RegisterCallback callback) {
        return new Callback<DataResponseBase>() {
            @Override
            public void onResponse(Call<DataResponseBase> call, Response<DataResponseBase> response) {
                DataResponseBase body = response.body();
                // A null body, as with a non-2xx response, is reported as a connection failure
                // with no response object.
                if (body == null)
                    callback.Register(false, ConnectionFailMsg, null);
                else
                    callback.Register(body.action, body.msg, body);
            }

            @Override
            public void onFailure(Call<DataResponseBase> call, Throwable t) {
                CrashManager.ReportCrash(t);
                callback.Register(false, ConnectionFailMsg, null);
            }
        };
    }

    /**
     * Shows the comment form as a dialog fragment tagged "PostComment", configured with the item
     * type and id.
     */
    public void PostComment(FragmentManager fragmentManager, Context context, String type, int id) {
        PostCommentFragment fragment = new PostCommentFragment();
        fragment.SetParams(type, id);
        fragment.show(fragmentManager, "PostComment");
    }
}
