/*
 * Shows one review's text in a row, coloured by whether the review is praised, with an alpha set
 * from its scroll position. The content TextView is looked up only in onFinishInflate, so the row
 * must be inflated from a layout before setData, praiseReview or setReviewAlpha run. The alpha
 * last set while scrolling is stored and applied again when the review is praised.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.format.DisplayUtil;
import com.tencent.tms.picture.model.picture.ReviewBean;

public class ReviewListItemView extends RelativeLayout
{
    private Context mContext = null;
    private TextView mReviewContent = null;
    private float mAlpha = 1.0f;

    public ReviewListItemView(Context context)
    {
        super(context);
        mContext = context;
        init();
    }

    public ReviewListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init()
    {
        mAlpha = 1.0f;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        mReviewContent = (TextView) this.findViewById(R.id.content_item);
    }

    public void setData(ReviewBean reviewBean)
    {
        if (reviewBean != null)
        {
            mReviewContent.setText(reviewBean.mContent);
            if (!reviewBean.mIsPraised)
            {
                mReviewContent.setTextColor(mContext.getResources().getColor(R.color.txt_color_white));
            }
            else
            {
                mReviewContent.setTextColor(getResources().getColor(R.color.review_praised_color));
            }
        }
    }

    public void praiseReview()
    {
        mReviewContent.setTextColor(getResources().getColor(R.color.review_praised_color));
        // Applies the scroll-driven alpha again so that changing the colour keeps the current
        // fade.
        mReviewContent.setAlpha(mAlpha);
    }

    /**
     * Distance is the pixel gap from the text's bottom to the list's bottom edge. The alpha is 0
     * above 320 dp, falls linearly from 1 to 0 between 247 and 320 dp, is 1 from 80 to 247 dp,
     * rises from 0 over 0 to 80 dp, and is 0 when negative. If dip2px returns the dp value
     * unchanged, 284 gives 36/73, about 0.49, and 40 gives 0.5.
     */
    public void setReviewAlpha(int distance)
    {
        float alpha = 0.0f;
        if (distance > DisplayUtil.dip2px(mContext, 320.0f))
        {
            alpha = 0.0f;
        }
        else if (distance > DisplayUtil.dip2px(mContext, 247.0f))
        {
            alpha = (float) (DisplayUtil.dip2px(mContext, 320.0f) - distance) / (DisplayUtil.dip2px(mContext, 320.0f) - DisplayUtil.dip2px(mContext, 247.0f));
        }
        else if (distance >= DisplayUtil.dip2px(mContext, 80.0f))
        {
            alpha = 1.0f;
        }
        else if (distance >= 0)
        {
            alpha = (float) distance / DisplayUtil.dip2px(mContext, 80.0f);
        }
        else
        {
            alpha = 0.0f;
        }
        mAlpha = alpha;
        mReviewContent.setAlpha(mAlpha);
    }

    public View getContentView()
    {
        return mReviewContent;
    }
}
