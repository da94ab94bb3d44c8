package com.tencent.component.ui.widget.txscrollview;

/**
 * 滚动动画结束时的回调。
 */
public interface RefreshCallback {

    /**
     * 触发刷新。
     */
    void onRefresh();

}

// End of RefreshCallback.java
