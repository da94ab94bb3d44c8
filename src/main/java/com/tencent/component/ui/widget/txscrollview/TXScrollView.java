/*
 * Wraps a vertical ScrollView as the scrolled content and reports whether that content rests at
 * its top or bottom edge. The context-only constructor fixes a vertical direction and mode NONE,
 * while the attribute constructor leaves both to the base.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class TXScrollView extends TXScrollViewBase<ScrollView> {

    public TXScrollView(Context context) {
        super(context, ScrollDirection.SCROLL_DIRECTION_VERTICAL, ScrollMode.NONE);
    }

    public TXScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isReadyForScrollStart() {
        return mScrollContentView != null && mScrollContentView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForScrollEnd() {
        if (mScrollContentView != null) {
            View scrollViewChild =  mScrollContentView.getChildAt(0);
            if (scrollViewChild != null) {
                int childSize = scrollViewChild.getMeasuredHeight();
                int currentScrollValue = mScrollContentView.getScrollY();

                // The bottom is reached once the child's measured height fits within the scroll
                // offset plus the visible height. For example, child 1000, scrollY 600 and height
                // 400 gives true. A missing child gives false.
                if (childSize <= (currentScrollValue + mScrollContentView.getHeight())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected ScrollView createScrollContentView(Context context) {
        ScrollView sv = new ScrollView(context);
        sv.setVerticalFadingEdgeEnabled(false);

        return sv;
    }

}
