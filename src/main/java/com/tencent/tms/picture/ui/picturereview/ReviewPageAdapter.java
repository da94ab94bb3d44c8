/*
 * Adapts the list of ReviewBean to rows for the review list, building each row through a
 * ReviewItemHolder that gets the current praise listener. Holders are kept on row view tags and
 * reused when the list recycles rows.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.component.ui.widget.adapter.SafeAdapter;
import com.tencent.tms.picture.model.picture.ReviewBean;

import java.util.ArrayList;

public class ReviewPageAdapter extends SafeAdapter<ReviewBean>
{
    private ReviewPraiseListener praiseListener = null;

    public ReviewPageAdapter(Context context)
    {
    }

    public void setPraiseListener(ReviewPraiseListener praiseListener)
    {
        this.praiseListener = praiseListener;
    }

    /**
     * Replaces the adapter's whole data set with the given list through SafeAdapter.setData.
     */
    public void refreshData(boolean reset, ArrayList<ReviewBean> data)
    {
        super.setData(data);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ReviewItemHolder item = null;
        // 复用convertView
        if (convertView != null && convertView.getTag() != null)
        {
            item = (ReviewItemHolder) convertView.getTag();
        }
        else
        {
            item = new ReviewItemHolder(parent.getContext(), praiseListener);
        }
        ReviewBean itemData = mDataList.get(position);
        // 绑定数据
        item.bindReview(itemData, position);
        return item.getRootView();

    }
}
