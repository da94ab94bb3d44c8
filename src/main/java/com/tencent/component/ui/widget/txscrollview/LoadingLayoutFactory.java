/*
 * Lets callers supply the loading layout built for a given scroll mode.
 */
package com.tencent.component.ui.widget.txscrollview;

import android.content.Context;

public interface LoadingLayoutFactory {

    public TXLoadingLayoutBase createLoadingLayout(Context context, TXScrollViewBase.ScrollMode mode);
}
