/*
 * Hosts the self-update dialog in an activity window that is full width and wraps its content
 * height. It picks the force or normal view from the SelfUpdateManager's info and force flag,
 * places it in dialog_root with a fade-in, and acts as its UpdateListener: it finishes on onFinish
 * and sends event 3 on onUpdateStart. A new intent rebuilds the dialog from the manager's current
 * state. In force mode, Back sends the task to the background instead of closing the dialog.
 */
package com.tencent.tms.picture.ui.selfupdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.BaseActivity;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager.SelfUpdateInfo;

public class SelfUpdateActivity extends BaseActivity implements UpdateListener {

    /**
     * Decides both which view is built and how keys are handled.
     */
    private boolean isForceMode = false;
    public View contentRoot;
    public RelativeLayout dialogRoot;
    private SelfUpdateInfo updateInfo;
    private SelfForceUpdateView forceUpdateView;
    private SelfNormalUpdateView normalUpdateView;

    @Override
    public int getPageTag() {
        return 10003;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        // The width matches the screen and the height wraps the dialog content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        contentRoot = findViewById(R.id.content_root);
        dialogRoot = (RelativeLayout) findViewById(R.id.dialog_root);
        contentRoot.setOnClickListener(new ContentClickListener(this));
        loadUpdateInfo(getIntent());


    }

    @Override
    protected void onNewIntent(Intent intent) {
        loadUpdateInfo(intent);
    }

    /**
     * The content comes from the manager singleton, not from intent extras. isForceMode keeps its
     * previous value when no info exists, and showUpdateView then finishes.
     */
    private void loadUpdateInfo(Intent intent) {
        updateInfo = SelfUpdateManager.getInstance().getUpdateInfo();

        if (updateInfo != null) {
            isForceMode = SelfUpdateManager.getInstance().isForceUpdate();
        }
        showUpdateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (forceUpdateView != null)
            forceUpdateView.onResume();
        if (normalUpdateView != null)
            normalUpdateView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (forceUpdateView != null)
            forceUpdateView.onDestroy();
        if (normalUpdateView != null)
            normalUpdateView.onDestroy();
        super.onDestroy();
    }

    /**
     * Rebuilds from scratch on each call, so a repeat call through onNewIntent replaces the
     * earlier dialog.
     */
    private void showUpdateView() {
        dialogRoot.removeAllViews();

        if (updateInfo != null) {
            if (isForceMode) {
                forceUpdateView = new SelfForceUpdateView(this);
                // The listener is set before initView because the force view's initView may call
                // onFinish right away.
                forceUpdateView.setUpdateListener(this);
                addUpdateView(forceUpdateView);
                forceUpdateView.initView();

            } else {
                normalUpdateView = new SelfNormalUpdateView(this);
                normalUpdateView.setUpdateListener(this);
                addUpdateView(normalUpdateView);
                normalUpdateView.initView();
            }
        } else {
            finish();
        }
    }

    /**
     * A null view finishes the activity. Otherwise the view replaces whatever dialog_root holds,
     * at full width and wrapped height, and starts the fading_in animation.
     */
    public void addUpdateView(View dialog) {
        if (dialog != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            dialog.setLayoutParams(lp);

            dialogRoot.removeAllViews();
            dialogRoot.addView(dialog);

            dialog.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fading_in));
        } else {
            finish();
        }

    }

    /**
     * Returning true consumes every touch event that no view has handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * In force mode, Back moves the task to the background, Menu is swallowed and other keys get
     * the default handling. In normal mode, Back records the popup and then gets the default
     * handling, Menu is swallowed and other keys get the default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (isForceMode) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // getParent is non-null when this activity is embedded in another, so the move is
                // asked of the parent.
                if (getParent() != null) {
                    result = getParent().moveTaskToBack(true);
                } else {
                    result = moveTaskToBack(true);
                }
            } else if (keyCode != KeyEvent.KEYCODE_MENU) {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                SelfUpdateManager.getInstance().getPopupState().recordPop();
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                return result;
            }

            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Both views call this when their dialog should close.
     */
    @Override
    public void onFinish() {
        finish();

    }

    /**
     * Obtains message 3 from the app's event dispatcher and sends it. The normal view calls this
     * just before onFinish.
     */
    @Override
    public void onUpdateStart() {
        AstApp.getInstance().getEventDispatcher().sendMessage(AstApp.getInstance().getEventDispatcher().obtainMessage(3));
    }
}
