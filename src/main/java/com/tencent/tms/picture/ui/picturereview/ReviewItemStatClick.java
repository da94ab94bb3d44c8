/*
 * Handles a click on a review's text: it praises the review once and passes its id to the holder's
 * praise listener, and it supplies the action name and extra data for the click report.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.view.View;

import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.ReviewBean;
import com.tencent.tms.picture.st.report.ReportingClickListener;

import java.util.HashMap;
import java.util.Map;

class ReviewItemStatClick extends ReportingClickListener {
    final ReviewItemHolder owner;
    final ReviewBean review;
    final int position;

    ReviewItemStatClick(ReviewItemHolder owner, ReviewBean review, int position) {
        this.owner = owner;
        this.review = review;
        this.position = position;
    }

    @Override
    public void onClickAction(View view) {
        // Clicks on a view whose alpha is below 0.15 do nothing; at 0.15 or more the praise goes
        // ahead.
        if (!(view.getAlpha() < 0.15f)) {
            owner.itemView.praiseReview();
            // The flag is set only when a listener exists, and before the callback, so later
            // clicks on the same review never call onPraised again.
            if (!review.mIsPraised) {
                if (owner.praiseListener != null) {
                    review.mIsPraised = true;
                    owner.praiseListener.onPraised(review.mReviewId);
                }
            }
        }
    }

    @Override
    public String getActionName() {
        // The position is zero-based, so the first row reports with 1.
        return "13_" + FormatUtil.formatThreeDigits(position + 1);
    }

    @Override
    public Map<String, String> getExtraMap() {
        Map<String, String> extras = new HashMap<String, String>();
        // The review id is the only extra value sent with the report.
        extras.put("tma_st_extradata", String.valueOf(review.mReviewId));
        return extras;
    }
}
