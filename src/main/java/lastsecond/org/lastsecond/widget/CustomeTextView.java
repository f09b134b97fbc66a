/*
 * A TextView that uses the default font from UtilFonts outside the layout editor, and keeps its
 * context so that SetFont can later load another file under font/.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import lastsecond.org.lastsecond.util.UtilFonts;

public class CustomeTextView extends TextView {

    public CustomeTextView(Context context) {
        super(context, null);
        mContext = context;

        if (!isInEditMode()) {
            setTypeface(UtilFonts.GetDefaultFont(context));
        }
    }

    public CustomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!isInEditMode()) {
            setTypeface(UtilFonts.GetDefaultFont(context));
        }
    }
    Context mContext = null;

    /**
     * Any exception thrown while loading or setting the font is swallowed, leaving the previous
     * typeface in place.
     */
    public void SetFont(String Font) {
        try {
            setTypeface(UtilFonts.GetFont(mContext, "font/" + Font));
        } catch (Exception e) {
        }
    }
}
