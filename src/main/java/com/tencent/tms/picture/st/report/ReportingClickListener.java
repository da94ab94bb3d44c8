package com.tencent.tms.picture.st.report;

import android.view.View;

import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.BaseActivity;
import com.tencent.tms.picture.st.STConstAction;
import com.tencent.tms.picture.st.UserActionManager;

import java.util.Map;

/**
 * Click listener that logs the click under the page's ids, then runs the action.
 */
public abstract class ReportingClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The page is the view's own activity, or else the one in front.
        BaseActivity page = view.getContext() instanceof BaseActivity
                ? (BaseActivity) view.getContext() : AstApp.getCurrentActivity();
        if (page != null) {
            UserActionManager.getInstance().logAction(page.getPageTag(), page.getPreActivityTag(),
                    getActionName(), getReportCode(), (byte) 1, getExtraMap());
        }
        onClickAction(view);
    }

    public abstract void onClickAction(View view);

    /**
     * The slot reported for the click, e.g. "08_005".
     */
    public abstract String getActionName();

    /**
     * Extra values for the report; none by default.
     */
    public Map<String, String> getExtraMap() {
        return null;
    }

    /**
     * The action code; a plain hit by default.
     */
    public int getReportCode() {
        return STConstAction.ACTION_HIT;
    }
}
