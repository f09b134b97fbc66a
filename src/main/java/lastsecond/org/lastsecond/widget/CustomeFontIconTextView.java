/*
 * A TextView that shows its text in the Flaticon.ttf icon font from UtilFonts, and whose SetFont
 * can swap in another file under font/ while ignoring any load failure.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import lastsecond.org.lastsecond.util.UtilFonts;

public class CustomeFontIconTextView extends TextView {

    public CustomeFontIconTextView(Context context) {
        super(context, null);
        mContext = context;

        // In the layout editor isInEditMode is true, so the font is not loaded and the default
        // typeface shows.
        if (!isInEditMode()) {
            setTypeface(UtilFonts.GetFont(context, "font/Flaticon.ttf"));
        }
    }

    public CustomeFontIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!isInEditMode()) {
            setTypeface(UtilFonts.GetFont(context, "font/Flaticon.ttf"));
        }
    }

    Context mContext = null;

    public void SetFont(String Font) {
        try {
            setTypeface(UtilFonts.GetFont(mContext, "font/" + Font));
        } catch (Exception e) {
        }
    }

}
