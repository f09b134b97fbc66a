/*
 * An EditText in the default font from UtilFonts that also implements ISuspend by storing a
 * suspend flag; this class only stores and returns the flag and never acts on it.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import lastsecond.org.lastsecond.util.UtilFonts;

public class CustomeEditText extends EditText implements ISuspend {

    public CustomeEditText(Context context) {
        super(context);
        setTypeface(UtilFonts.GetDefaultFont(context));
    }

    public CustomeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(UtilFonts.GetDefaultFont(context));
    }

    /**
     * Boxed Boolean that starts at false; SetSuspend accepts null, in which case GetSuspend
     * returns null and a caller that unboxes it would throw.
     */
    Boolean Suspend = false;

    @Override
    public void SetSuspend(Boolean value) {
        this.Suspend = value;
    }

    @Override
    public Boolean GetSuspend() {
        return this.Suspend;
    }
}
