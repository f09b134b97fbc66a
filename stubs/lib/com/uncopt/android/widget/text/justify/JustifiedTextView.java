// Stand-in for com.uncopt JustifiedTextView (not served): a TextView whose lines are justified
// between both edges where the platform can do it (API 26 and later).
package com.uncopt.android.widget.text.justify;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifiedTextView extends TextView {

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= 26)
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }
}
