// Stand-in for wajahatkarim3 EasyFlipView (not served): holds a back and a front child (the first
// and the second in the layout) and shows one side at a time; flipTheView() turns it over.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {

    private boolean frontSide = true;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void flipTheView() {
        frontSide = !frontSide;
        showSide();
    }

    private void showSide() {
        if (getChildCount() < 2)
            return;
        getChildAt(0).setVisibility(frontSide ? GONE : VISIBLE);
        getChildAt(1).setVisibility(frontSide ? VISIBLE : GONE);
    }
}
