/*
 * Handles the update button of the normal dialog. view.update records the popup, opens the NORMAL
 * update page and closes the host. The exit state is then marked as not click-later, and the
 * report hooks return the update slot name and code 200.
 */
package com.tencent.tms.picture.ui.selfupdate;

import android.view.View;

import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.st.report.ReportingClickListener;

class NormalUpdateClickListener extends ReportingClickListener {
    final SelfNormalUpdateView view;
    NormalUpdateClickListener(SelfNormalUpdateView view) {
        this.view = view;
    }

    @Override
    public void onClickAction(View view) {
        this.view.update();

        SelfUpdateManager.getInstance().getExitState().setClickLater(false);
    }
    @Override
    public String getActionName() {
        return SelfNormalUpdateView.TMA_ST_BTN_SLOT_UPDATE;
    }
    @Override
    public int getReportCode() {
        return 200;
    }
}
