/*
 * Handles the update button of the force dialog. It calls view.update, which only opens the FORCE
 * update page; unlike the normal path, nothing is recorded and the dialog stays open.
 */
package com.tencent.tms.picture.ui.selfupdate;

import android.view.View;

import com.tencent.tms.picture.st.report.ReportingClickListener;

class UpdateClickListener extends ReportingClickListener {
    final SelfForceUpdateView view;
    UpdateClickListener(SelfForceUpdateView view) {
        this.view = view;
    }

    @Override
    public void onClickAction(View view) {
        this.view.update();

    }

    @Override
    public String getActionName() {
        return SelfForceUpdateView.TMA_ST_BTN_SLOT_UPDATE;
    }
    @Override
    public int getReportCode() {
        return 200;
    }
}
