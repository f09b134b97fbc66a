/*
 * Caches Typeface objects loaded from assets, keyed by asset path, so each font file is read only
 * once per process. The default font goes through the same cache.
 */
package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the assets, loaded once per path.
 */
public class UtilFonts {

    private static final String DefaultFont = "font/IRANYekanMobileRegular.ttf";

    /**
     * Entries are never removed, so each path keeps its typeface for the life of the process.
     */
    private static final Map<String, Typeface> mFonts = new HashMap<>();

    /**
     * Throws when the asset does not exist.
     */
    public static synchronized Typeface GetFont(Context context, String assetPath) {
        // A path that failed to load was never stored, so the next call tries the asset again.
        Typeface typeface = mFonts.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            mFonts.put(assetPath, typeface);
        }
        return typeface;
    }

    public static Typeface GetDefaultFont(Context context) {
        return GetFont(context, DefaultFont);
    }
}
