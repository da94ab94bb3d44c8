/*
 * Renders the mandatory update dialog from the SelfUpdateManager's current info, and turns its
 * buttons into either an app exit or a request to open the FORCE update page. The host must call
 * setUpdateListener before initView, because initView calls onFinish at once when the manager has
 * no info. Construction registers the view for six UI event codes on the app's event controller,
 * and onDestroy removes them; only code 9 is acted on. A stored update_force_downloading flag
 * makes initView show the download layout and repeat the page request.
 */
package com.tencent.tms.picture.ui.selfupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.event.ui.UIEventListener;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager.SelfUpdateInfo;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager.SelfUpdateType;
import com.tencent.tms.picture.format.DateUtil;
import com.tencent.tms.picture.format.FormatUtil;

public class SelfForceUpdateView extends RelativeLayout implements UIEventListener {

    public AstApp mApp;
    private View mRootView;
    private UpdateListener mUpdateListener;
    private TextView mVersionNameText;
    private TextView mVersionTimeText;
    private TextView mVersionSizeText;
    private TextView mVersionFeatureText;
    private Button mFinishBtn;
    private Button mUpdateBtn;
    private View mDownloadLayout; // 下载中 布局
    private ProgressBar mProgressBar;
    private TextView mDownloadText;
    private ImageView mCutline;

    /**
     * Set by initView from the manager. While it is null, handleUIEvent ignores every event.
     */
    public SelfUpdateInfo mUpdateInfo;

    /**
     * FinishClickListener and UpdateClickListener return these as their report action names.
     */
    static final String TMA_ST_BTN_SLOT_UPDATE = "01_001";
    static final String TMA_ST_BTN_SLOT_CANCEL = "02_001";

    public SelfForceUpdateView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here. init registers the event listeners before the layout is
     * inflated, so events can arrive before initView has set mUpdateInfo.
     */
    public SelfForceUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mApp = AstApp.getInstance();
        registerUiEvent();
        initLayout();
    }

    private void initLayout() {
        // Inflating with this as the root attaches the layout's views as children of this
        // RelativeLayout, so the lookups below find them.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_selfupdate_force, this);
        mVersionNameText = (TextView) mRootView.findViewById(R.id.msg_versionname);
        mVersionTimeText = (TextView) mRootView.findViewById(R.id.msg_versiontime);
        mVersionSizeText = (TextView) mRootView.findViewById(R.id.msg_versionsize);
        mVersionFeatureText = (TextView) mRootView.findViewById(R.id.msg_versionfeature);
        mFinishBtn = (Button) mRootView.findViewById(R.id.btn_finish);
        mUpdateBtn = (Button) mRootView.findViewById(R.id.btn_update);
        mDownloadLayout = mRootView.findViewById(R.id.downloadlayout);
        mDownloadText = (TextView) mRootView.findViewById(R.id.update_download_txt);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.update_download_progressbar);
    }

    public void initView() {
        // Reads the info from the manager, not from the host, so the dialog shows whatever is
        // current when this is called.
        mUpdateInfo = SelfUpdateManager.getInstance().getUpdateInfo();
        if (mUpdateInfo != null) {
            // Each field is written only when it holds a value (non-empty text or a positive
            // number); otherwise the layout's default text stays.
            if (!TextUtils.isEmpty(mUpdateInfo.versionName)) {
                mVersionNameText.setText(String.format(getResources().getString(R.string.dialog_update_versionname), mUpdateInfo.versionName));
            }
            if (mUpdateInfo.publishTime > 0L) {
                // publishTime is scaled by 1000 before formatting, so 1500 is passed as 1500000;
                // the long literal keeps the product in long arithmetic.
                String time = DateUtil.formatDate(mUpdateInfo.publishTime * 1000L);
                mVersionTimeText.setText(String.format(getResources().getString(R.string.dialog_update_time), time));
            }

            if (mUpdateInfo.getDownloadSize() > 0L) {
                mVersionSizeText.setText(String.format(getResources().getString(R.string.dialog_update_size), FormatUtil.formatSize(mUpdateInfo.getDownloadSize())));
            }
            if (!TextUtils.isEmpty(mUpdateInfo.newFeature)) {
                mVersionFeatureText.setText(String.format(getResources().getString(R.string.dialog_update_feature), mUpdateInfo.newFeature));
            }

            // Button listeners are attached only when info exists; the null path below closes the
            // host instead.
            mFinishBtn.setOnClickListener(new FinishClickListener(this));

            mUpdateBtn.setOnClickListener(new UpdateClickListener(this));

            AppSettings settings = AppSettings.getInstance();
            // The flag is only read here. A true value shows the download layout and requests the
            // update page again 300 ms later, through DelayedUpdateTask on the main looper.
            boolean isDown = settings.getBoolean("update_force_downloading", false);
            if(isDown) { // 强制更新下载进行中时，显示下载布局并延迟重新发起下载
                mDownloadLayout.setVisibility(View.VISIBLE);// 下载中
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new DelayedUpdateTask(this), 300L);
            } else {
                mDownloadLayout.setVisibility(View.GONE);
            }

        } else { // mUpdateInfo == null
            // With no info the host is told to finish. There is no null check on mUpdateListener
            // here, so setUpdateListener must be called first.
            mUpdateListener.onFinish();
        }
    }

    public void setUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    public void onResume() {

    }

    /**
     * Must be called when the host is destroyed, or the registrations made at construction stay in
     * place.
     */
    public void onDestroy() {
        unRegisterUiEvent();
    }

    /**
     * The register and unregister lists must hold the same six codes so that they stay paired.
     */
    private void registerUiEvent() {
        mApp.getEventController().addUIEventListener(6, this);
        mApp.getEventController().addUIEventListener(7, this);
        mApp.getEventController().addUIEventListener(9, this);
        mApp.getEventController().addUIEventListener(10, this);
        mApp.getEventController().addUIEventListener(8, this);
        mApp.getEventController().addUIEventListener(11, this);
    }

    private void unRegisterUiEvent() {
        mApp.getEventController().removeUIEventListener(6, this);
        mApp.getEventController().removeUIEventListener(7, this);
        mApp.getEventController().removeUIEventListener(9, this);
        mApp.getEventController().removeUIEventListener(10, this);
        mApp.getEventController().removeUIEventListener(8, this);
        mApp.getEventController().removeUIEventListener(11, this);
    }

    /**
     * Only forwards to startDownload. The buttons stay visible and the listener is not notified.
     */
    protected void update() {
        startDownload();
    }

    private void updateUI() {
        mFinishBtn.setVisibility(View.GONE);
        mUpdateBtn.setVisibility(View.GONE);
        mDownloadLayout.setVisibility(View.VISIBLE);
    }

    private void startDownload() {
        SelfUpdateManager.getInstance().openUpdatePage(SelfUpdateType.FORCE);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void handleUIEvent(Message msg) {
        if (mUpdateInfo == null) { // 无数据也不处理
            return;
        }

        switch (msg.what) {
            case 9: // 重新下载
                // Removes any click listener on the download layout before the request is made
                // again.
                mDownloadLayout.setOnClickListener(null);
                reDownload();
                break;
            default:
                break;
        }
    }

    /**
     * Sets both primary and secondary progress to 0, then calls update, which requests the FORCE
     * page again.
     */
    private void reDownload() {
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        update();
    }
}
