/*
 * A justified text view in the default font that, when enabled, limits its visible lines to those
 * that fit its measured height. The XML constructor reads justifiedAutoEllipsize from the
 * EllipsizeTextView styleable, defaulting to false. When the flag is true, each onMeasure measures
 * normally, then Ellipsize counts the lines whose bottoms fit within the height minus vertical
 * padding. Unlike the ellipsizing sibling, it leaves the line limit unchanged when that count is
 * 0.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import lastsecond.org.lastsecond.util.UtilFonts;

import org.telvarel.LastSecond.R;

public class CustomeJustifiedTextView extends JustifiedTextView {

    public CustomeJustifiedTextView(Context context) {
        super(context, null);
        mContext = context;

        setTypeface(UtilFonts.GetDefaultFont(context));
    }

    public CustomeJustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setTypeface(UtilFonts.GetDefaultFont(context));

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.EllipsizeTextView);
        mAutoEllipsize = a.getBoolean(R.styleable.EllipsizeTextView_justifiedAutoEllipsize, false);
        a.recycle();
    }

    Context mContext = null;
    Boolean mAutoEllipsize = false;

    /**
     * Loads "font/" plus the given file name; any exception is swallowed, so a failed load keeps
     * the current typeface.
     */
    public void SetFont(String Font) {
        try {
            setTypeface(UtilFonts.GetFont(mContext, "font/" + Font));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mAutoEllipsize) {
            Ellipsize();
        }
    }

    private void Ellipsize() {
        Layout layout = getLayout();
        if (layout != null) {
            int maxLine = computeMaxLineCount(layout);
            // A count of 0 means the first line's bottom already exceeds the space, for example
            // 30px available with a 40px first line; the previous max-lines value is then kept.
            if (maxLine > 0) {
                setMaxLines(maxLine);
            }
        }
    }

    // Number of lines that fit into the measured height minus vertical padding
    private int computeMaxLineCount(Layout layout) {
        int availableHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (availableHeight < layout.getLineBottom(i)) {
                // Returns how many lines lie above the first overflowing one, for example 2 for
                // 100px of space with line bottoms 40, 80, 120.
                return i;
            }
        }
        return layout.getLineCount();
    }


}
