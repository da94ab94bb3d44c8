/*
 * Holds one review row: bindViews takes the inflated root as a ReviewListItemView and its content
 * text, and bindReview fills the row and sets a click listener that praises the review and reports
 * the click.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.model.picture.ReviewBean;
import com.tencent.tms.picture.ui.base.ViewHolder;

public class ReviewItemHolder extends ViewHolder<ReviewBean> {
    ReviewListItemView itemView;
    ReviewPraiseListener praiseListener;
    private TextView contentText;

    public ReviewItemHolder(Context context, ReviewPraiseListener listener) {
        super(context);
        praiseListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.review_list_item_layout;
    }

    @Override
    protected void bindViews(View view) {
        // The root of the review_list_item_layout must be a ReviewListItemView, or this cast
        // throws.
        itemView = (ReviewListItemView) view;
        contentText = (TextView) itemView.getContentView();
    }

    /**
     * Must run after bindViews, since it uses itemView and contentText, which bindViews sets.
     */
    public void bindReview(ReviewBean review, int position) {
        itemView.setData(review);
        // A new listener is set on each bind, so a recycled row always reports the review and
        // position it shows now.
        contentText.setOnClickListener(new ReviewItemStatClick(this, review, position));
    }
}
