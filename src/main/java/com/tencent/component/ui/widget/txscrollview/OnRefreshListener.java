/*
 * Receives refresh requests together with the scroll state behind them.
 */
package com.tencent.component.ui.widget.txscrollview;

public interface OnRefreshListener {

    public void onTXRefreshListViewRefresh(final TXScrollViewBase.ScrollState refreshDirection);
}
