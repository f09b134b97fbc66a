/*
 * A RecyclerView that can snap items into the centre of the screen and reports a page index while
 * scrolling. When Slider is false, scrolling and flinging behave normally. When it is true, fling
 * and scroll-idle both compute how far to move so that the first or last visible item is centred,
 * measured against the full display width. Each scroll reports itemCount - 1 - position to
 * mPageChangeListener, so the page is counted from the adapter's end. Both code paths cast the
 * layout manager to LinearLayoutManager.
 */
package lastsecond.org.lastsecond.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerRecycler extends RecyclerView {

    public ViewPagerRecycler(Context context) {
        super(context);
    }

    public ViewPagerRecycler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerRecycler(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When null, onScrolled reports nothing.
     */
    public OnPageChangeListener mPageChangeListener;

    /**
     * Defaults to false, which leaves the normal RecyclerView fling and idle behaviour in place.
     */
    public boolean Slider = false;

    public boolean isSlider() {
        return Slider;
    }

    public void setSlider(boolean slider) {
        this.Slider = slider;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (!Slider) {
            return super.fling(velocityX, velocityY);
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.getLayoutManager();
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            View lastView = layoutManager.findViewByPosition(lastVisibleItemPosition);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // startPosition is the left x at which lastView would be centred, and endPosition is
            // the right x at which firstView would be centred. With a screen 1080 wide and views
            // 800 wide, these are 140 and 940.
            int startPosition = (screenWidth - lastView.getWidth()) / 2;
            int endPosition = (screenWidth - firstView.getWidth()) / 2 + firstView.getWidth();
            int leftEdge = lastView.getLeft();
            int rightEdge = firstView.getRight();
            int leftScrollDistance = leftEdge - startPosition;
            int rightScrollDistance = endPosition - rightEdge;

            // A positive velocity scrolls back so firstView's right edge reaches endPosition;
            // otherwise the list scrolls forward so lastView's left edge reaches startPosition.
            // For example, a right edge at 300 gives smoothScrollBy(-640), and a left edge at 500
            // gives smoothScrollBy(360).
            if (velocityX > 0) {
                this.smoothScrollBy(-rightScrollDistance, 0);
            } else {
                this.smoothScrollBy(leftScrollDistance, 0);
            }
            // Returning true consumes the fling, so no momentum scrolling follows the snap.
            return true;
        }

    }

    /**
     * The idle-snap threshold is screenWidth / segment, for example 1080 / 8 = 135 px.
     */
    int segment =8;

    @Override
    public void onScrolled(int dx, int dy) {
        if (mPageChangeListener != null) {
            int Position = 0;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.getLayoutManager();
            // dx > 0 prefers the first fully visible item, falling back to the first partly
            // visible one; dx < 0 uses the last. When dx is 0, Position stays 0.
            if (dx > 0) {  //right
                Position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                if (Position == RecyclerView.NO_POSITION) {
                    Position = linearLayoutManager.findFirstVisibleItemPosition();
                }
            } else if (dx < 0) {
                Position = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (Position == RecyclerView.NO_POSITION) {
                    Position = linearLayoutManager.findLastVisibleItemPosition();
                }
            }
            // For example, with 5 items and Position 1, the listener gets 3; a scroll with dx 0
            // reports 4.
            mPageChangeListener.onPageChanged(getAdapter().getItemCount()-1 - Position);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (Slider && state == SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.getLayoutManager();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            View lastView = layoutManager.findViewByPosition(lastVisibleItemPosition);
            View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            int startPosition = (screenWidth - lastView.getWidth()) / 2;
            int endPosition = (screenWidth - firstView.getWidth()) / 2 + firstView.getWidth();
            int leftEdge = lastView.getLeft();
            int rightEdge = firstView.getRight();
            int leftScrollDistance = leftEdge - startPosition;
            int rightScrollDistance = endPosition - rightEdge;

            // If lastView's left edge is past 135 px, the list settles back so firstView is
            // centred; if firstView's right edge is under 135 px, it settles forward so lastView
            // is centred. Otherwise it stays where it is.
            if (leftEdge > screenWidth / segment) {
                this.smoothScrollBy(-rightScrollDistance, 0);
            } else if (rightEdge < screenWidth / segment) {
                this.smoothScrollBy(leftScrollDistance, 0);
            }
        }
    }
}
