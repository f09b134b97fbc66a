/*
 * Draws a horizontal row of marks, one per adapter item, centred in the view, and colours the
 * selected mark. The item count is cached by redraw, so the view's size and the number of marks
 * change only after redraw is called, not when the adapter changes. The selection comes from
 * setItemAsSelected, or from onPageChanged when the view is registered as a page-change listener.
 * onMeasure sizes the view from the cached count and the mark shape, and onDraw lays the marks out
 * in that space.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import lastsecond.org.lastsecond.util.UtilDisplay;

import org.telvarel.LastSecond.R;

/**
 * Draws one dot or bar per item of a RecyclerView adapter, left to right, with the selected one
 * in the primary colour. Index 0 is the leftmost mark.
 */
public class PagerIndicator extends View implements OnPageChangeListener {

    public enum IndicatorVisibility {
        Visible, Invisible
    }

    public enum Shape {
        Oval, Rectangle
    }

    private RecyclerView.Adapter<?> mAdapter;
    private Shape mShape = Shape.Oval;
    private int mItemCount = 0;
    /**
     * -1 means no mark is selected; any index outside 0 to count-1 also leaves every mark in the
     * unselected colour.
     */
    private int mSelected = -1;
    /**
     * Mark height and oval diameter in pixels; rectangle marks are twice this wide.
     */
    private final int mSize;
    private final int mSpacing;
    private final int mSelectedColor;
    private final int mUnselectedColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSize = UtilDisplay.dip2px(context, 7);
        mSpacing = UtilDisplay.dip2px(context, 5);
        mSelectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mUnselectedColor = ContextCompat.getColor(context, R.color.grey);
    }

    public void setIndicatorVisibility(IndicatorVisibility visibility) {
        setVisibility(visibility == IndicatorVisibility.Visible ? VISIBLE : INVISIBLE);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mAdapter = adapter;
    }

    public void setDefaultIndicatorShape(Shape shape) {
        mShape = shape;
    }

    /**
     * Re-reads the item count from the adapter and lays the marks out again.
     */
    public void redraw() {
        // A null adapter gives zero marks, so onMeasure reserves only the padding and onDraw draws
        // nothing.
        mItemCount = mAdapter == null ? 0 : mAdapter.getItemCount();
        // requestLayout is needed because the measured width depends on the count; invalidate
        // alone would redraw at the old size.
        requestLayout();
        invalidate();
    }

    public void setItemAsSelected(int position) {
        // Setting the same position again does not trigger a redraw.
        if (position != mSelected) {
            mSelected = position;
            invalidate();
        }
    }

    @Override
    public void onPageChanged(int page) {
        setItemAsSelected(page);
    }

    private int markWidth() {
        // A rectangle is 2 * mSize wide and mSize / 2 tall, so it reads as a bar beside round
        // dots.
        return mShape == Shape.Oval ? mSize : mSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 oval marks with mSize 14 and mSpacing 10 need 3 * 14 + 2 * 10 = 62 px
        // plus padding; resolveSize then fits this to the parent's spec.
        int width = getPaddingLeft() + getPaddingRight()
                + (mItemCount > 0 ? mItemCount * markWidth() + (mItemCount - 1) * mSpacing : 0);
        int height = getPaddingTop() + getPaddingBottom() + mSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemCount <= 0)
            return;
        int markWidth = markWidth();
        int total = mItemCount * markWidth + (mItemCount - 1) * mSpacing;
        // Centres the strip: for a content width of 100 and a total of 62, the first mark starts
        // 19 px in from the left padding.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mItemCount; i++) {
            mPaint.setColor(i == mSelected ? mSelectedColor : mUnselectedColor);
            if (mShape == Shape.Oval)
                canvas.drawCircle(left + mSize / 2f, centerY, mSize / 2f, mPaint);
            else
                canvas.drawRect(left, centerY - mSize / 4f, left + markWidth, centerY + mSize / 4f, mPaint);
            // Steps past the mark and one gap, so the last mark ends exactly at left + total.
            left += markWidth + mSpacing;
        }
    }
}
