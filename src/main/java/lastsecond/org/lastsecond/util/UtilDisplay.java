/*
 * Converts density-independent values into pixels using the display density. Sentinel layout sizes
 * are passed through unchanged. GetDisplayMetrics fills a caller-supplied DisplayMetrics from the
 * default display, and the Context overload of dipToPx relies on it before converting.
 */
package lastsecond.org.lastsecond.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;

import lastsecond.org.lastsecond.sectionModel.Rect;

public class UtilDisplay {

    /**
     * Adds 0.5 before truncating, which rounds positive results to the nearest pixel. For example,
     * 10.3 dp at density 2.0 gives 21.1, which becomes 21.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static final int COMPLEX_UNIT = TypedValue.COMPLEX_UNIT_DIP;

    /**
     * Allocates fresh metrics on each call, so the overload taking DisplayMetrics is cheaper for
     * repeated conversions.
     */
    public static int dipToPx(Context Context, Integer mValue) {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        GetDisplayMetrics(Context, mDisplayMetrics);
        return dipToPx(mDisplayMetrics, mValue);
    }

    /**
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) are returned as they are, so layout sentinels are
     * not scaled. Other values are scaled and truncated: 16 dp at density 3 gives 48. A null
     * mValue throws when it is unboxed.
     */
    public static int dipToPx(DisplayMetrics mDisplayMetrics, Integer mValue) {

        int closetMeasure = 0;

        if (mValue == ViewGroup.LayoutParams.MATCH_PARENT)
            closetMeasure = ViewGroup.LayoutParams.MATCH_PARENT;
        else if (mValue == ViewGroup.LayoutParams.WRAP_CONTENT)
            closetMeasure = ViewGroup.LayoutParams.WRAP_CONTENT;
        else
            closetMeasure = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mValue, mDisplayMetrics);

        return closetMeasure;
    }

    /**
     * Converts each side of the rectangle separately and truncates it. A new Rect is returned and
     * mValue is left unchanged.
     */
    public static Rect dipToPx(Context Context, DisplayMetrics mDisplayMetrics, Rect mValue) {
        Rect Result = new Rect();

        Result.Top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mValue.Top, mDisplayMetrics);
        Result.Right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mValue.Right, mDisplayMetrics);
        Result.Left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mValue.Left, mDisplayMetrics);
        Result.Bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mValue.Bottom, mDisplayMetrics);

        return Result;
    }

    /**
     * Writes into the mDisplayMetrics object passed in rather than returning new metrics.
     */
    public static void GetDisplayMetrics(Context Context, DisplayMetrics mDisplayMetrics) {
        WindowManager wm = (WindowManager) Context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
    }
}
