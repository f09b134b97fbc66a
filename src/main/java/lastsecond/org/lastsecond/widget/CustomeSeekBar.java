/*
 * A bare View subclass whose two constructors only forward to View; it adds no drawing, touch
 * handling or state of its own.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CustomeSeekBar extends View {

    public CustomeSeekBar(Context context) {
        super(context);

    }

    public CustomeSeekBar(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
    }
}
