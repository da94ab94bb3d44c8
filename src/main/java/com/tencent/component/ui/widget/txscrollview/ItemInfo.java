package com.tencent.component.ui.widget.txscrollview;

/**
 * 列表项容器，记录位置量与浮点量。
 */
class ItemInfo {
    /**
     * 列表项位置。
     */
    int position;

    /**
     * 列表项数据，包含对具体数据对象的引用。
     */
    Object data;

    /**
     * 页宽比例标记，浮点量。
     */
    float widthFactor;

    /**
     * 页面偏移量标记，浮点量。
     */
    float offset;

    /**
     * 滚动中标记。
     */
    boolean scrolling;
}

// End of ItemInfo.java
