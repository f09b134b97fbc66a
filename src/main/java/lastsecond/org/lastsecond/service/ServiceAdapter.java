/*
 * Keeps one OkHttpClient for the whole process and one Retrofit ServiceAPI for each distinct base
 * URL string. Both are created lazily on first use. An interceptor reads the static APIKEY and the
 * current UserManager token each time a request is sent, so changing them affects later requests
 * without rebuilding anything.
 */
package lastsecond.org.lastsecond.service;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import lastsecond.org.lastsecond.model.UserToken;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for a base URL. Every request carries the API key and, when a user
 * is signed in, the user's token.
 */
public class ServiceAdapter {

    public static String LASTSECONDBKENDPOINT;
    public static String HOMESECTIONSBKENDPOINT;
    public static String APIKEY;

    /**
     * Built on the first GetService call and shared by every cached service.
     */
    private static OkHttpClient mClient;
    private static final Map<String, ServiceAPI> mServices = new HashMap<>();

    /**
     * synchronized so that concurrent first calls build only one client and do not race on the
     * map.
     */
    public static synchronized ServiceAPI GetService(Context context, String BaseUrl) {
        if (mClient == null) {
            // The application context is captured so the long-lived interceptor does not keep the
            // calling component alive.
            final Context appContext = context.getApplicationContext();
            mClient = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder()
                        .header("APIKEY", APIKEY == null ? "" : APIKEY);
                // Read per request, so signing in or out changes the Authorization header on the
                // next call.
                UserToken userToken = UserManager.getInstance(appContext).mUserToken;
                if (userToken != null && userToken.token != null)
                    request.header("Authorization", "Bearer " + userToken.token);
                return chain.proceed(request.build());
            }).build();
        }
        // Keyed by the exact string, so URLs that differ only in a trailing slash get separate
        // services. Retrofit's baseUrl itself rejects a URL without a trailing slash.
        ServiceAPI service = mServices.get(BaseUrl);
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(BaseUrl)
                    .client(mClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ServiceAPI.class);
            mServices.put(BaseUrl, service);
        }
        return service;
    }
}
