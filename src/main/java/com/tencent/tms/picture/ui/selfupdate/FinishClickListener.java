/*
 * Handles the cancel button of the force-update dialog. The click exits the whole app through
 * AstApp.exitApp rather than only closing the activity. The report hooks return the cancel slot
 * name and code 200.
 */
package com.tencent.tms.picture.ui.selfupdate;

import android.view.View;

import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.st.report.ReportingClickListener;

class FinishClickListener extends ReportingClickListener {
    final SelfForceUpdateView view;
    FinishClickListener(SelfForceUpdateView view) {
        this.view = view;
    }

    @Override
    public void onClickAction(View view) {
        AstApp.getInstance()
                .exitApp();
    }
    @Override
    public String getActionName() {
        return SelfForceUpdateView.TMA_ST_BTN_SLOT_CANCEL;
    }
    @Override
    public int getReportCode() {
        return 200;
    }
}
