/*
 * Zooms and pans the image by driving an image Matrix from a ScaleGestureDetector and raw move
 * events. mScale tracks the zoom level relative to the picture as displayed before zooming. On the
 * first pinch, the current scale type is saved and the view switches to MATRIX. apply restores the
 * saved scale type once the scale returns to 1. While zoomed, the parent is told not to intercept
 * touches.
 */
package lastsecond.org.lastsecond.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image view that zooms with a pinch (1x to 4x around the fingers) and pans with one finger
 * while zoomed. A tap with no pinch or pan still reaches the click listener; back at 1x the
 * view shows the image with its own scale type again.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Accumulates every scale and translation since zooming began.
     */
    private final Matrix mMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    /**
     * 1 means not zoomed. apply clamps anything at or below it back to 1.
     */
    private float mScale = 1f;
    private float mLastX, mLastY;
    private boolean mMoved;
    /**
     * Saved on the first pinch and restored when the view returns to 1x.
     */
    private ScaleType mScaleType;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total scale to [1, 4] and turns it into a step factor. For
                // example, at 3.5 with a detector factor of 1.5, the total 5.25 is clamped to 4,
                // giving a factor of about 1.143. Pinching in at 1x gives a factor of 1.
                float factor = Math.max(1f, Math.min(mScale * detector.getScaleFactor(), MAX_SCALE)) / mScale;
                // On the first zoom, starts from the matrix currently drawn so the image does not
                // jump when the scale type changes.
                if (mScale == 1f) {
                    mScaleType = getScaleType();
                    mMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                mScale *= factor;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                // Marks the gesture as a pinch so the release does not count as a tap.
                mMoved = true;
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed every event first so that isInProgress below reflects the current gesture.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed and not during a pinch, so two fingers do not both scale
                // and translate.
                if (mScale > 1f && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    apply();
                    mMoved = true;
                }
                // Updated even when not panning, so the next pan starts from the current position
                // without a jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one finger lifts, tracking continues from the other finger. With exactly
                // two pointers, that is index 1 if index 0 lifted, otherwise index 0.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved)
                    performClick();
                break;
        }
        // Repeated on every event, so containers such as pagers can take back the gesture once the
        // image is at 1x.
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
        return true;
    }

    private void apply() {
        // Resetting also clears any pan, so the image returns to its original placement under the
        // saved scale type.
        if (mScale <= 1f) {
            mScale = 1f;
            mMatrix.reset();
            setScaleType(mScaleType);
        } else
            setImageMatrix(mMatrix);
    }
}
