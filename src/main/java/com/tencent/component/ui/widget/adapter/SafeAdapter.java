package com.tencent.component.ui.widget.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list it owns: setData copies the given list (null empties it) and positions
 * outside the list give no item.
 */
public abstract class SafeAdapter<T> extends BaseAdapter {

    protected List<T> mDataList = new ArrayList<T>();

    public void setData(List<T> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
