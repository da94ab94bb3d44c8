package com.tencent.component.ui.widget.txscrollview;

/**
 * 重新布局容器视图。
 */
class RequestLayoutRunnable implements Runnable {
    /**
     * 滚动视图。
     */
    final TXScrollViewBase scrollBase;

    /**
     * 构造函数。
     * @param flip 滚动视图。
     */
    RequestLayoutRunnable(final TXScrollViewBase flip) {
        this.scrollBase = flip;
    }

    @Override
    public void run() {
        // Wraps requestLayout as a Runnable so that it can be posted and run later.
        this.scrollBase.requestLayout();
    }

}

// End of RequestLayoutRunnable.java
