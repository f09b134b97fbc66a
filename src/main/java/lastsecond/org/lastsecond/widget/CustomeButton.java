/*
 * A Button that sets its typeface from UtilFonts.GetDefaultFont in both its code and XML
 * constructors, so each instance built through either starts with that font.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import lastsecond.org.lastsecond.util.UtilFonts;

public class CustomeButton extends Button {

    public CustomeButton(Context context) {
        super(context);
        setTypeface(UtilFonts.GetDefaultFont(context));
    }

    public CustomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(UtilFonts.GetDefaultFont(context));
    }

}
