/*
 * Turns the query parameters of a Uri back into a model object. It writes each parameter name and
 * value into a JSON object text, then parses that text with Gson into the requested class. A Gson
 * instance is created on first use and kept for later calls. Names missing from the Uri leave the
 * matching fields at their defaults.
 */
package lastsecond.org.lastsecond.model;

import android.net.Uri;

import com.google.gson.Gson;

import java.util.Locale;
import java.util.Set;

import lastsecond.org.lastsecond.util.CrashManager;

public final class JsonModelConverter {

    /**
     * Created on the first call and reused after that.
     */
    private static Gson gson;

    public static <T> T Convert(Uri data, Class<T> cls) {
        T item = null;
        try {
            if (gson == null)
                gson = new Gson();
            // Each name appears once. getQueryParameter returns the first value of a repeated
            // name.
            Set<String> params = data.getQueryParameterNames();
            String Json = "{";
            // Counts the entries so the last one gets no trailing comma. For example
            // "?id=7&title=A" builds {"id":"7","title":"A"}, and Gson can read the quoted "7" into
            // an int field.
            int count = 0;
            for (String p :params) {
                count++;
                String v = data.getQueryParameter(p);
                // names and values are written as escaped JSON strings
                Json += String.format(Locale.ENGLISH,"%s:%s%s", gson.toJson(p), gson.toJson(v), ((count == params.size()) ? "" : ","));
            }
            Json += "}";

            item = gson.fromJson(Json, cls);
        } catch (Exception e) {
            CrashManager.ReportCrash(e);
        }
        // Stays null if building or parsing throws; the exception is reported.
        return item;
    }
}
