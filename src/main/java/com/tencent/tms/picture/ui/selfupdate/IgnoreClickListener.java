/*
 * Handles the ignore button of the normal dialog. view.ignoreUpdate stores the version code,
 * records the popup and asks the host to finish. The listener then marks the exit state as
 * click-later and saves the same code under update_user_ignore_versioncode.
 */
package com.tencent.tms.picture.ui.selfupdate;

import android.view.View;

import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.st.report.ReportingClickListener;

class IgnoreClickListener extends ReportingClickListener {
    final SelfNormalUpdateView view;
    IgnoreClickListener(SelfNormalUpdateView view) {
        this.view = view;
    }

    @Override
    public void onClickAction(View view) {
        // This runs first, so the host is already asked to finish before the settings below are
        // written; finish does not stop this method.
        this.view.ignoreUpdate();

        SelfUpdateManager.getInstance().getExitState().setClickLater(true);

        if (this.view.mUpdateInfo != null) {
            AppSettings settings = AppSettings.getInstance();
            settings.putValue("update_user_ignore_versioncode", this.view.mUpdateInfo.versionCode);
        }
    }
    @Override
    public String getActionName() {
        return SelfNormalUpdateView.TMA_ST_BTN_SLOT_CANCEL;
    }
    @Override
    public int getReportCode() {
        return 200;
    }
}
