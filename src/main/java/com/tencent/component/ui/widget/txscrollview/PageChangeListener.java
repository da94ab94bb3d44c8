package com.tencent.component.ui.widget.txscrollview;

/**
 * Page events of ViewPagerCompat.
 */
public interface PageChangeListener {

    /**
     * The page at position is shown from positionOffset (0..1) of its width onwards.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * 0 idle, 1 dragging, 2 settling.
     */
    void onPageScrollStateChanged(int state);
}

// End of PageChangeListener.java
