/*
 * An EditText whose typeface is set to font/Flaticon.ttf through UtilFonts in both constructors;
 * unlike the icon TextView, it applies the font even in the layout editor.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import lastsecond.org.lastsecond.util.UtilFonts;

public class CustomeFonticonEditText extends EditText {

    public CustomeFonticonEditText(Context context) {
        super(context);
        setTypeface(UtilFonts.GetFont(context, "font/Flaticon.ttf"));
    }

    public CustomeFonticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(UtilFonts.GetFont(context, "font/Flaticon.ttf"));
    }

}
