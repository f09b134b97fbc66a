// Stand-in for com.timqi ColorfulRingProgressView (not served): draws a ring whose arc covers the
// given percent, from the start angle, in a gradient from the start to the end colour; while
// indeterminate, the arc turns.
package com.timqi.sectorprogressview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ColorfulRingProgressView extends View {

    private float percent = 0;
    private float startAngle = -90;
    private int fgColorStart = Color.parseColor("#ffff6f43");
    private int fgColorEnd = Color.parseColor("#ffffeb3b");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator indeterminate;

    /**
     * The view's custom XML attributes (colours, percent, start angle, stroke width) are not read
     * here, unlike the library, so the field defaults apply until a setter is called.
     */
    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(getPaddingLeft() + stroke / 2, getPaddingTop() + stroke / 2,
                getWidth() - getPaddingRight() - stroke / 2, getHeight() - getPaddingBottom() - stroke / 2);
        paint.setShader(null);
        paint.setColor(Color.parseColor("#ffe0e0e0"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setShader(new LinearGradient(oval.left, oval.top, oval.right, oval.bottom, fgColorStart, fgColorEnd, Shader.TileMode.CLAMP));
        canvas.drawArc(oval, startAngle, percent * 3.6f, false, paint);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void setFgColorStart(int color) {
        fgColorStart = color;
        invalidate();
    }

    public void setFgColorEnd(int color) {
        fgColorEnd = color;
        invalidate();
    }

    public void animateIndeterminate() {
        stopAnimateIndeterminate();
        percent = 25;
        indeterminate = ValueAnimator.ofFloat(0, 360);
        indeterminate.setDuration(1000);
        indeterminate.setRepeatCount(ValueAnimator.INFINITE);
        indeterminate.addUpdateListener(animation -> setStartAngle((Float) animation.getAnimatedValue()));
        indeterminate.start();
    }

    public void stopAnimateIndeterminate() {
        if (indeterminate != null) {
            indeterminate.cancel();
            indeterminate = null;
        }
    }
}
