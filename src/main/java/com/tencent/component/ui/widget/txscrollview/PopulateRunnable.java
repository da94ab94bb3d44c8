package com.tencent.component.ui.widget.txscrollview;

/**
 * 将滚动状态置为空闲并重新填充页面。
 */
class PopulateRunnable implements Runnable {
    /**
     * 页面容器控件。
     */
    final ViewPagerCompat viewPager;

    /**
     * 构造函数。
     * @param list 页面容器控件。
     */
    PopulateRunnable(final ViewPagerCompat list) {
        this.viewPager = list;
    }

    @Override
    public void run() {
        // The idle state is set before populate runs.
        this.viewPager.setScrollState(ViewPagerCompat.SCROLL_STATE_IDLE);
        this.viewPager.populate();
    }

}

// End of PopulateRunnable.java
