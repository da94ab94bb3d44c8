package com.tencent.component.invalidater;

import com.tencent.component.ui.widget.txscrollview.PageChangeListener;

/**
 * Page listener for callers that only want the scroll and selection events.
 */
public abstract class ViewPageScrollListener implements PageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
