/*
 * Empty click listener that SelfUpdateActivity.onCreate attaches to content_root; it keeps the
 * activity but never uses it.
 */
package com.tencent.tms.picture.ui.selfupdate;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
    final SelfUpdateActivity activity;
    ContentClickListener(SelfUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 空实现：仅消费内容区域的点击
    }
}
