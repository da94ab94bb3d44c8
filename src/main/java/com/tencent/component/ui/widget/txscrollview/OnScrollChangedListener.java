/*
 * Notified with a view's scroll offsets and its vertical movement difference.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.view.View;

public interface OnScrollChangedListener {

    void onScrollChanged(View scrollView, int scrollX, int scrollY, int movedDiffY);
}
