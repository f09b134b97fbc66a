/*
 * A TextView fixed to the IRANYekanMobileRegular.ttf typeface under font/, loaded through
 * UtilFonts in both constructors, with no edit-mode check and no method for changing the font
 * later.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import lastsecond.org.lastsecond.util.UtilFonts;

public class CustomeHeaderTextView extends TextView {

    public CustomeHeaderTextView(Context context) {
        super(context, null);
        setTypeface(UtilFonts.GetFont(context, "font/IRANYekanMobileRegular.ttf"));
    }

    public CustomeHeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(UtilFonts.GetFont(context, "font/IRANYekanMobileRegular.ttf"));
    }

}
