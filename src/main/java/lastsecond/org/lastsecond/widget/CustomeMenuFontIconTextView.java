/*
 * A TextView that draws its text with the menus.ttf font from UtilFonts, except in the layout
 * editor, where isInEditMode is true and the default typeface stays.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import lastsecond.org.lastsecond.util.UtilFonts;

public class CustomeMenuFontIconTextView extends TextView {

    public CustomeMenuFontIconTextView(Context context) {
        super(context, null);
        mContext = context;

        // This runs after super, so this font replaces any typeface the XML attributes applied.
        if (!isInEditMode()) {
            setTypeface(UtilFonts.GetFont(context, "font/menus.ttf"));
        }
    }

    public CustomeMenuFontIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        if (!isInEditMode()) {
            setTypeface(UtilFonts.GetFont(context, "font/menus.ttf"));
        }
    }

    Context mContext = null;
}
