package com.tencent.component.ui.widget.txscrollview;

import android.view.View;

/**
 * Applied to every page as the pager scrolls.
 */
public interface PageTransformer {

    /**
     * position is the page's place relative to the current scroll: 0 in view, -1 one page to the
     * left, 1 one page to the right.
     */
    void transformPage(View page, float position);
}

// End of PageTransformer.java
