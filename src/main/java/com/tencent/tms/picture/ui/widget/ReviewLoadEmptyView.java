package com.tencent.tms.picture.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Empty view of the review list.
 */
public class ReviewLoadEmptyView extends LoadEmptyView {

    public ReviewLoadEmptyView(Context context) {
        super(context);
    }

    /**
     * Made for the given page, which adds it to its list container.
     */
    public static LoadEmptyView make(ViewGroup page) {
        return new ReviewLoadEmptyView(page.getContext());
    }
}
