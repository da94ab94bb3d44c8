package com.tencent.tms.picture.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Row holder: inflates its layout, binds the row's views and sets itself as the root view's tag,
 * so an adapter can find it again on a recycled view.
 */
public abstract class ViewHolder<T> {
    private View rootView;

    public ViewHolder(Context context) {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        bindViews(rootView);
        rootView.setTag(this);
    }

    protected abstract int getLayoutId();

    protected abstract void bindViews(View view);

    public View getRootView() {
        return rootView;
    }
}
