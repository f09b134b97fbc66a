package lastsecond.org.lastsecond.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Holds the icon-font typeface loaded at application start.
 */
public class FontIconTypefaceHolder {

    private static Typeface mTypeface;

    public static void init(AssetManager assets, String assetPath) {
        mTypeface = Typeface.createFromAsset(assets, assetPath);
    }
}
