/*
 * Loads text from app assets and resources and builds a simple circular drawable. getHtmlFromAsset
 * keeps the first non-empty asset text in a static field and reuses it on later calls.
 */
package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UtilAsset {
    /**
     * Process-wide cache shared by all callers of getHtmlFromAsset. It stays null until an asset
     * has been read.
     */
    public static String htmlString = null;

    /**
     * Once a non-empty string is cached, it is returned whatever Name is passed. On an IOException
     * the current cache value is returned, which is null on a first failed read.
     */
    public static String getHtmlFromAsset(Context context, String Name) {
        if (htmlString != null && !htmlString.isEmpty())
            return htmlString;
        StringBuilder buf = new StringBuilder();
        InputStream json;
        try {
            json = context.getAssets().open(Name);
            if (json != null) {
                BufferedReader in =
                        new BufferedReader(new InputStreamReader(json));
                try {
                    String str;
                    // readLine drops line terminators, so the lines are concatenated with no
                    // separators.
                    while ((str = in.readLine()) != null) {
                        buf.append(str);
                    }
                } finally {
                    in.close();
                }

                htmlString = buf.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return htmlString;
    }


    /**
     * Any exception from the lookup is swallowed and null is returned, so callers see null rather
     * than NotFoundException.
     */
    @Nullable
    public static Drawable getDrawable(Context context, @DrawableRes int Id) throws Resources.NotFoundException {
        Drawable Output = null;
        try {
            Output = context.getResources().getDrawable(Id);
        } catch (Exception Ex) {

        }

        return Output;
    }

    /**
     * Both gradient stops use one colour, giving a solid oval with a 2-pixel white outline, sized
     * to w by h.
     */
    Drawable getThumb(int w, int h) {

        GradientDrawable grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { Color.parseColor("#4DB9E6"),Color.parseColor("#4DB9E6")});
        grad.setShape(GradientDrawable.OVAL);
        grad.setStroke(2, Color.parseColor("#FFFFFF"));
        grad.setBounds(0,0,w,h);

        return grad;
    }
}
