/*
 * Renders the optional update dialog from the SelfUpdateManager's current info and offers two
 * outcomes through its buttons. Ignoring stores the version code, records the popup with the
 * manager's popup state and asks the host to finish. Updating records the popup, opens the NORMAL
 * update page, then calls onUpdateStart followed by onFinish on the host. Unlike the force dialog,
 * it registers for no UI events and does nothing when the manager has no info.
 */
package com.tencent.tms.picture.ui.selfupdate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager.SelfUpdateInfo;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager.SelfUpdateType;
import com.tencent.tms.picture.format.DateUtil;
import com.tencent.tms.picture.format.FormatUtil;

public class SelfNormalUpdateView extends RelativeLayout {

    public AstApp mApp;
    private View mRootView;
    private UpdateListener mUpdateListener;
    private TextView mTitleText;
    private TextView mVersionNameText;
    private TextView mVersionTimeText;
    private TextView mVersionSizeText;
    private TextView mVersionFeatureText;
    private Button mIgnoreBtn;
    private Button mUpdateBtn;

    /**
     * Filled by initView. The ignore path reads its versionCode when the button is clicked.
     */
    public SelfUpdateInfo mUpdateInfo;

    /**
     * IgnoreClickListener and NormalUpdateClickListener return these as their report action names.
     */
    static final String TMA_ST_BTN_SLOT_UPDATE = "01_001";
    static final String TMA_ST_BTN_SLOT_CANCEL = "02_001";

    public SelfNormalUpdateView(Context context) {
        this(context, null);
    }

    public SelfNormalUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mApp = AstApp.getInstance();
        initLayout();
    }

    private void initLayout() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_selfupdate_normal, this);
        mTitleText = (TextView) mRootView.findViewById(R.id.title);
        mVersionNameText = (TextView) mRootView.findViewById(R.id.msg_versionname);
        mVersionTimeText = (TextView) mRootView.findViewById(R.id.msg_versiontime);
        mVersionSizeText = (TextView) mRootView.findViewById(R.id.msg_versionsize);
        mVersionFeatureText = (TextView) mRootView.findViewById(R.id.msg_versionfeature);
        mIgnoreBtn = (Button) mRootView.findViewById(R.id.btn_ignore);
        mUpdateBtn = (Button) mRootView.findViewById(R.id.btn_update);

    }

    /**
     * With null info nothing is written and no button listener is attached, so the inflated dialog
     * stays inert and the host is not told to finish.
     */
    public void initView() {
        mUpdateInfo = SelfUpdateManager.getInstance().getUpdateInfo();
        if (mUpdateInfo != null) {
            if (!TextUtils.isEmpty(mUpdateInfo.versionName)) {
                mVersionNameText.setText(String.format(getResources().getString(R.string.dialog_update_versionname), mUpdateInfo.versionName));
            }
            if (mUpdateInfo.publishTime > 0L) {
                // Same scaling as in the force dialog: a publishTime of 1500 is formatted as
                // 1500000.
                String time = DateUtil.formatDate(mUpdateInfo.publishTime * 1000L);
                mVersionTimeText.setText(String.format(getResources().getString(R.string.dialog_update_time), time));
            }
            if (mUpdateInfo.getDownloadSize() > 0L) {
                mVersionSizeText.setText(String.format(getResources().getString(R.string.dialog_update_size), FormatUtil.formatSize(mUpdateInfo.getDownloadSize())));
            }
            if (!TextUtils.isEmpty(mUpdateInfo.newFeature)) {
                mVersionFeatureText.setText(String.format(getResources().getString(R.string.dialog_update_feature), mUpdateInfo.newFeature));
            }

            // A null, empty or whitespace-only title keeps the layout's title. Otherwise the
            // untrimmed text is shown.
            if (mUpdateInfo.popupTitle != null && !TextUtils.isEmpty(mUpdateInfo.popupTitle.trim())) {
                mTitleText.setText(mUpdateInfo.popupTitle);
            }

            // Each listener first calls back into this view, through ignoreUpdate or update, and
            // then changes the manager's exit state.
            mIgnoreBtn.setOnClickListener(new IgnoreClickListener(this));

            mUpdateBtn.setOnClickListener(new NormalUpdateClickListener(this));
        }
    }

    public void setUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Writes versionCode under update_newest_versioncode, records the popup and closes the host.
     * It reads mUpdateInfo without a check; this holds because initView attaches the ignore
     * listener only when info exists.
     */
    final void ignoreUpdate() {
        AppSettings settings = AppSettings.getInstance();
        settings.putValue("update_newest_versioncode", mUpdateInfo.versionCode);

        SelfUpdateManager.getInstance().getPopupState().recordPop();

        if (mUpdateListener != null) {
            mUpdateListener.onFinish();
        }
    }

    /**
     * Order matters: the popup is recorded and the page opened before updateUI notifies the host,
     * which then finishes.
     */
    final void update() {
        SelfUpdateManager.getInstance().getPopupState().recordPop();

        startDownload();
        updateUI();
    }

    private void startDownload() {
        SelfUpdateManager.getInstance().openUpdatePage(SelfUpdateType.NORMAL);
    }

    /**
     * onUpdateStart runs before onFinish; the activity sends event 3 on the first call and
     * finishes on the second. Without a listener, neither happens.
     */
    protected void updateUI() {
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateStart();
            mUpdateListener.onFinish();
        }
    }

}
