/*
 * A justified text view in the default font that can cap its visible lines at what fits in its
 * measured height. The XML constructor reads textAutoEllipsize from the EllipsizeTextView
 * styleable, defaulting to false. When the flag is true, each onMeasure call ends with Ellipsize.
 * Ellipsize counts the laid-out lines whose bottoms fit in the height minus vertical padding and
 * passes that count to setMaxLines.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import lastsecond.org.lastsecond.util.UtilFonts;

import org.telvarel.LastSecond.R;

public class CustomeEllipsizeTextView extends JustifiedTextView {

    public CustomeEllipsizeTextView(Context context) {
        super(context, null);
        mContext = context;

        setTypeface(UtilFonts.GetDefaultFont(context));
    }

    public CustomeEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setTypeface(UtilFonts.GetDefaultFont(context));

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EllipsizeTextView);
        mAutoEllipsize = a.getBoolean(R.styleable.EllipsizeTextView_textAutoEllipsize, false);
        a.recycle();
    }

    Context mContext = null;
    Boolean mAutoEllipsize = false;

    /**
     * Prefixes the given name with font/, so "X.ttf" loads "font/X.ttf"; any exception from
     * loading or setting is swallowed and the current typeface stays.
     */
    public void SetFont(String Font) {
        try {
            setTypeface(UtilFonts.GetFont(mContext, "font/" + Font));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring first makes getMeasuredHeight and the layout current before lines are counted.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAutoEllipsize) {
            Ellipsize();
        }
    }

    private void Ellipsize() {
        Layout layout = getLayout();
        if (layout != null) {
            int maxLine = computeMaxLineCount(layout);
            setMaxLines(maxLine);
        }
    }

    // Number of lines that fit into the measured height minus vertical padding
    private int computeMaxLineCount(Layout layout) {
        int availableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (availableHeight < layout.getLineBottom(i)) {
                // The index of the first line that overflows equals the number of lines above it.
                // For example, 100px of space with line bottoms 40, 80, 120 returns 2. The result
                // can be 0 when even the first line overflows.
                return i;
            }
        }
        return layout.getLineCount();
    }


}
