/*
 * Shows a swipeable full-screen list of pictures, passed in the intent with a starting index,
 * together with a summary panel, a top bar, action buttons and a review list page. onCreate binds
 * the views, reads the list, feeds it to the pager adapter and registers for app UI events.
 * handleUIEvent then applies list refreshes, share logging, download progress, review updates and
 * praise updates to the picture at selectedIndex, which every such update reads. Taps on a picture
 * page toggle the summary and the top bar with slide animations and enlarge a shrunk page. Page
 * stays are logged in onStop from lastResumeTime, and onDestroy unregisters the same event ids and
 * cancels the tap timer.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.tencent.component.invalidater.ViewPageScrollListener;
import com.tencent.component.event.ui.UIEventListener;
import com.tencent.component.ui.widget.txscrollview.OnRefreshListener;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase;
import com.tencent.component.utils.ViewHelper;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.BaseActivity;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.image.PictureConverter;
import com.tencent.tms.picture.business.image.PictureListManager;
import com.tencent.tms.picture.business.image.ReviewListLoader;
import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.model.picture.ReviewBean;
import com.tencent.tms.picture.model.share.ShareBaseModel;
import com.tencent.tms.picture.st.UserActionManager;
import com.tencent.tms.picture.ui.picturereview.ReviewListVisibilityListener;
import com.tencent.tms.picture.ui.picturereview.ReviewListPage;
import com.tencent.tms.picture.ui.widget.AnimationButtonView;
import com.tencent.tms.picture.ui.widget.DownloadProgressView;
import com.tencent.tms.picture.ui.widget.viewpager.DepthAlphaPageTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PictureDetailActivity extends BaseActivity implements
        View.OnClickListener, Animation.AnimationListener, UIEventListener,
        OnRefreshListener, ReviewListVisibilityListener {

    /**
     * Pager adapter; it receives the list again whenever event 23 arrives, and it is asked for the
     * current page view when shrinking or enlarging.
     */
    private PictureDetailPagerAdapter adapter = null;

    /**
     * 初始显示的position
     */
    protected int selectedIndex = 0;
    protected PictureDetailRefreshFllipView viewPager;
    View summaryContainer;

    AnimationButtonView reviewButton;

    AnimationButtonView praiseButton;

    /**
     * List read from the intent and replaced only by a non-empty list from event 23; the handlers
     * index it with selectedIndex, so it must be non-null and hold that index.
     */
    ArrayList<PictureBean> pictures;

    private TextView summaryText;
    private TextView indexAndTotalText;
    private DownloadProgressView progressView;

    View praiseIconView;

    /**
     * Start of the stay being timed; set on each resume and again after each reportPageStay.
     */
    private long lastResumeTime = 0L;
    /**
     * True until the first onResume finishes, which sends that first resume to reportStatistics.
     */
    private boolean firstResume = true;
    View topContainer;

    DetailListRootView rootView;

    private AnimationButtonView downloadButton;
    private AnimationButtonView setWallpaperButton;

    /**
     * Consecutive taps counted by countClick within the tap window; set back to 1 after a longer
     * gap.
     */
    int clickCount = 0;
    private long lastClickTime = 0L;
    /**
     * Serves both as the tap window and as the delay of the reset timer task.
     */
    private long clickIntervalMs = 500;

    /**
     * Holds the pending reset task; it is replaced on every tap and cancelled in onDestroy.
     */
    Timer timer;
    private TimerTask clickResetTask;
    ReviewListPage reviewPage;

    /**
     * Order matters: views must exist before the pager is built, and readIntentExtras must run
     * before initViewPager because adapter.setData receives pictures and selectedIndex;
     * setCurrentItem follows setAdapter so the pager has pages to select, and event registration
     * comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.picture_detail_activity_layout);
        initViews();
        readIntentExtras();
        initViewPager();
        viewPager.setCurrentItem(selectedIndex);
        registerUiEvents();
    }

    /**
     * Looks up the views and attaches listeners. The summary and the top bar start INVISIBLE, so
     * the first page tap takes the show branch of onClick. touchListener and animationListener are
     * field initializers, which run at construction, so they already exist here.
     */
    private void initViews() {
        summaryText = (TextView) findViewById(R.id.summary);
        indexAndTotalText = (TextView) findViewById(R.id.index_and_total);

        reviewButton = (AnimationButtonView) findViewById(R.id.reviewBtn);
        reviewButton.setIconImg(R.drawable.review_normal);
        reviewButton.setLightIcon(R.drawable.review_btn_light);
        reviewButton.setOnTouchListener(touchListener);
        reviewButton.setAnimationListener(animationListener);
        reviewButton.setOnClickListener(new ReviewButtonStat(this));

        praiseButton = (AnimationButtonView) findViewById(R.id.praiseBtn);
        praiseButton.setIconImg(R.drawable.heart_normal);
        praiseButton.setOnTouchListener(touchListener);
        praiseButton.setOnClickListener(new FavoriteClickStat(this));

        setWallpaperButton = (AnimationButtonView) findViewById(R.id.setwallpaperBtn);
        setWallpaperButton.setIconImg(R.drawable.setwallpaper_normal);
        setWallpaperButton.setText(getResources().getString(R.string.set_wallpaper));
        setWallpaperButton.setOnTouchListener(touchListener);
        setWallpaperButton.setOnClickListener(new SetWallpaperClickStat(this));

        downloadButton = (AnimationButtonView) findViewById(R.id.downloadBtn);
        downloadButton.setIconImg(R.drawable.download_normal);
        downloadButton.setText(getResources().getString(R.string.download));
        downloadButton.setOnTouchListener(touchListener);
        downloadButton.setOnClickListener(new DownloadClickStat(this));

        findViewById(R.id.share_view).setOnClickListener(new ShareStatClickListener(this));

        findViewById(R.id.back_btn).setOnClickListener(new CloseClickListener(this));

        summaryContainer = findViewById(R.id.summary_container);
        topContainer = findViewById(R.id.top_container);

        summaryContainer.setVisibility(View.INVISIBLE);
        topContainer.setVisibility(View.INVISIBLE);

        reviewPage = (ReviewListPage) findViewById(R.id.reviewPage);

        reviewPage.setOnReviewLitPageVisibilityChangeListener(this);
        reviewPage.setOnClickListener(this);
        progressView = (DownloadProgressView) findViewById(R.id.progressView);

        rootView = (DetailListRootView) findViewById(R.id.rootview);
        rootView.setPraiseAnimationListener(new LikeStateResetListener(this));
    }

    /**
     * Returns how many taps have landed in a row, each within clickIntervalMs of the one before,
     * and restarts the reset timer. Example: taps at 0, 300 and 900 ms return 1, 2 and 1, because
     * 300 ≤ 500 but 600 > 500. The first call returns 1 because lastClickTime starts at 0.
     */
    public int countClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime <= clickIntervalMs) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        resetClickTimer();
        lastClickTime = now;
        return clickCount;
    }

    private void resetClickTimer() {
        // Cancels the previous tap's task and its timer so that only the latest tap's task and
        // timer stay pending.
        if (clickResetTask != null) {
            clickResetTask.cancel();
            timer.cancel();
        }
        // A new Timer is created for each tap because a cancelled java.util.Timer cannot schedule
        // tasks again.
        clickResetTask = new ResetTimerTask(this);
        timer = new Timer();
        timer.schedule(clickResetTask, clickIntervalMs);
    }
    /**
     * A missing index extra falls back to 0; a missing list leaves pictures null.
     */
    private void readIntentExtras() {
        pictures = this.getIntent().getParcelableArrayListExtra("extra_data_name");
        selectedIndex = this.getIntent().getIntExtra("extra_sel_index_name", 0);
    }

    protected ViewPageScrollListener pageChangeListener = new PageChangeListener(this);

    /**
     * The adapter gets the activity as its click listener, which is how page taps reach onClick;
     * the activity is also the pull-refresh listener.
     */
    private void initViewPager() {
        viewPager = (PictureDetailRefreshFllipView) this.findViewById(R.id.vPager);
        viewPager.setPageTransformer(true, new DepthAlphaPageTransformer());
        adapter = new PictureDetailPagerAdapter(this);
        adapter.setClickListener(this);
        adapter.setData(pictures, selectedIndex);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setRefreshListViewListener(this);

    }

    /**
     * Page tag used as the first argument of this activity's own logAction calls.
     */
    @Override
    public int getPageTag() {
        return 10001;
    }

    /**
     * Starts timing a stay and then logs one action. The first resume goes to reportStatistics.
     * Later resumes log 10002 when the setting page is scrolled to the top, otherwise 10005 when
     * the root pager has scrolled at least one full width, otherwise reportStatistics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
        if (rootView.getSettingPage().getScrollY() == 0 && !firstResume) {
            UserActionManager
                    .getInstance()
                    .logAction(10002, getPreActivityTag(), "-1", 100,
                            (byte) 1, null);
        } else if (rootView.getViewPager().getScrollX() >= rootView.getViewPager().getWidth() && !firstResume) {
            UserActionManager
                    .getInstance()
                    .logAction(10005, getPreActivityTag(), "-1", 100,
                            (byte) 1, null);
        } else {
            reportStatistics();
        }
        // Cleared last so that the branch choice above still sees true on the first resume.
        firstResume = false;
    }

    @Override
    public boolean shouldReportStatistics() {
        return false;
    }

    /**
     * Reports the stay for the picture at selectedIndex each time the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        reportPageStay(selectedIndex);
    }

    /**
     * 记录页面停留
     */
    final void reportPageStay(int index) {
        // Logs the picture id as extra data, a label of "06_" plus the 1-based index formatted by
        // FormatUtil.formatThreeDigits, and the stay in whole seconds. Integer division drops the
        // remainder, so a stay of 12,500 ms logs 12.
        UserActionManager userActionManager = UserActionManager.getInstance();
        Map<String, String> extraValue = new HashMap<String, String>();
        extraValue.put("tma_st_extradata", String.valueOf(pictures.get(index).mId));
        userActionManager.logAction(getPageTag(), getPreActivityTag(),
                "06_" + FormatUtil.formatThreeDigits(index + 1),
                (int) ((System.currentTimeMillis() - lastResumeTime) / 1000),
                (byte) 1, extraValue);

        // Restarting the clock keeps the next report from counting this stay again.
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reviewPage.onDestory();
        unregisterUiEvents();
        // Timer.cancel discards the scheduled reset task, so it does not run after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Fills in the summary text, the 1-based position (for example "3 / 10" for index 2 of 10
     * pictures), and the review and praise counts of the current picture.
     */
    protected void updateSummaryViews() {
        summaryText.setText(pictures.get(selectedIndex).mSummary);
        indexAndTotalText.setText((selectedIndex + 1) + " / " + pictures.size());

        reviewButton.setText(FormatUtil.formatCountWithUnit(
                pictures.get(selectedIndex).mReviewCount,
                R.string.review));
        praiseButton
                .setText(FormatUtil.formatCountWithUnit(
                        pictures.get(selectedIndex).mPraiseCount, R.string.praise));

    }

    /**
     * Re-selects selectedIndex and refreshes the summary once the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewPager.setCurrentItem(selectedIndex);
        updateSummaryViews();
    }

    /**
     * Page taps toggle the summary and the top bar independently, each by its current visibility,
     * but only while the tapped page has no running animation and the setting page is hidden;
     * enlargeCurrentPage then undoes a shrink if there is one.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof PictureDetailPage) {
            if (view.getAnimation() == null && !rootView.isSettingPageVisible()) {
                if (summaryContainer.getVisibility() == View.VISIBLE) {
                    hideSummary();
                } else {
                    showSummary();
                }
                if (topContainer.getVisibility() == View.VISIBLE) {
                    hideTopBar();
                } else {
                    showTopBar();
                }
                enlargeCurrentPage();
            }
        } else if (view.getId() == R.id.reviewPage) {
            // A tap on the review page itself hides it.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any running slide, then slides the summary down by its own height over 300 ms.
     * Because fillAfter is false and the activity is the listener, onAnimationEnd marks the
     * summary INVISIBLE when the slide ends.
     */
    private void hideSummary() {
        Animation animation = summaryContainer.getAnimation();
        if (animation != null)
            animation.cancel();

        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setAnimationListener(this);

        summaryContainer.startAnimation(animation);
    }

    private void showSummary() {
        // The light hint on the review button plays until onVisibilityChanged clears this flag for
        // good.
        if (AppSettings.getInstance().getBoolean(
                "key_show_review_guide_animation", true)) {
            reviewButton.startLightAnimation();
        }
        // Cancels any running slide, then slides the summary up from one height below into place
        // over 300 ms and holds the end position; SummaryShowListener is attached after the
        // animation has been started.
        Animation animation = summaryContainer.getAnimation();
        if (animation != null)
            animation.cancel();
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);

        summaryContainer.startAnimation(animation);
        animation.setAnimationListener(new SummaryShowListener(this));
    }

    /**
     * Handles the end of hideSummary's slide, the animation that registers the activity as its
     * listener: it hides the container, drops its animation and detaches the listener.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        summaryContainer.setVisibility(View.INVISIBLE);
        summaryContainer.setAnimation(null);
        animation.setAnimationListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Slides the top bar up by its own height over 300 ms without holding the end;
     * TopBarHideListener receives the end.
     */
    private void hideTopBar() {
        Animation animation = topContainer.getAnimation();
        if (animation != null)
            animation.cancel();

        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setAnimationListener(new TopBarHideListener(this));

        topContainer.startAnimation(animation);
    }

    /**
     * Slides the top bar down from one height above into place over 300 ms and holds it there.
     */
    private void showTopBar() {
        Animation animation = topContainer.getAnimation();
        if (animation != null)
            animation.cancel();
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);

        topContainer.startAnimation(animation);
        animation.setAnimationListener(new TopBarShowListener(this));
    }

    /**
     * Dispatches the app UI events registered in registerUiEvents; every case that touches
     * pictures works on selectedIndex, so it assumes the list is non-null and holds that index.
     */
    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            // 加载壁纸数据
            case 23:
                @SuppressWarnings("unchecked")
                ArrayList<PictureBean> tempData = (ArrayList<PictureBean>) msg.obj;

                // Only a non-empty list replaces pictures and reports a successful refresh; a null
                // or empty list keeps the old one, yet the adapter is re-bound in both cases.
                if (tempData != null && tempData.size() > 0) {
                    pictures = tempData;
                    viewPager.onRefreshComplete(true);
                } else {
                    viewPager.onRefreshComplete(false);
                }
                adapter.setData(pictures, selectedIndex);
                break;
            // Ends the pull-refresh as failed without touching the list.
            case 24:
                viewPager.onRefreshComplete(false);
                break;
            // 分享完成
            case 15:
                UserActionManager userActionManager = UserActionManager.getInstance();

                ShareBaseModel shareBaseModel = (ShareBaseModel) msg.obj;
                // A null share model logs nothing; otherwise the target URL is sent as extra data.
                if (shareBaseModel != null) {
                    Map<String, String> extraValueMap = new HashMap<String, String>();
                    extraValueMap.put("tma_st_extradata", shareBaseModel.mTargetUrl);
                    userActionManager
                            .logAction(getPageTag(), getPreActivityTag(), "10_001", 1000,
                                    (byte) 1, extraValueMap);
                }
                break;
            // 分享完成
            case 17:

                userActionManager = UserActionManager.getInstance();
                shareBaseModel = (ShareBaseModel) msg.obj;
                if (shareBaseModel != null) {
                    Map<String, String> extraValueMap = new HashMap<String, String>();
                    extraValueMap.put("tma_st_extradata", shareBaseModel.mTargetUrl);
                    userActionManager
                            .logAction(getPageTag(), getPreActivityTag(), "11_001", 1001,
                                    (byte) 1, extraValueMap);
                }
                break;
            // 进度更新
            case 25:
                // arg1 carries the progress value.
                updateProgress(msg.arg1);
                break;
            case 26:
                // Hides the progress and runs EnlargePageRunnable one second later.
                progressView.setVisibility(View.GONE);
                this.postDelayed(new EnlargePageRunnable(this), 1000L);
                break;
            // Hides the progress and enlarges the current page at once, unlike the one-second
            // delay used for 26 and 28.
            case 27:
                progressView.setVisibility(View.GONE);
                enlargeCurrentPage();
                break;
            case 28:
                progressView.setVisibility(View.GONE);
                this.postDelayed(new EnlargePageRunnable(this), 1000L);
                break;
            // Handled the same way as 27.
            case 29:
                progressView.setVisibility(View.GONE);
                enlargeCurrentPage();
                break;
            // 获取评论
            case 30:
                PictureBean imageModel = (PictureBean) msg.obj;
                if (imageModel != null) {
                    // Reviews are kept only for the picture now shown, with a non-null list and a
                    // positive count. When arg2 is 1, the count is also taken over and the button
                    // redrawn; otherwise only the list is stored.
                    if (imageModel.mReviewList != null
                            && imageModel.mId == pictures.get(selectedIndex).mId && imageModel.mReviewCount > 0) {
                        if (msg.arg2 == 1) {
                            reviewButton.setText(FormatUtil.formatCountWithUnit(imageModel.mReviewCount,
                                    R.string.review));
                            pictures.get(selectedIndex).mReviewCount = imageModel.mReviewCount;
                        }
                        pictures.get(selectedIndex).mReviewList = imageModel.mReviewList;
                    }
                }

                break;
            // 删除评论
            case 31:
                int retcode = msg.arg1;
                int wallPaperId = msg.arg2;
                // Return code 101 for the picture now shown clears its reviews and shows a count
                // of zero; any other code or id changes nothing.
                if (retcode == 101 && pictures.get(selectedIndex).mId == wallPaperId) {
                    PictureConverter.clearReviews(pictures.get(selectedIndex));
                    reviewButton.setText(FormatUtil.formatCountWithUnit(0L, R.string.review));
                }
                break;
            // 点赞
            case 33:
                // Counts the praise locally (for example, 41 becomes 42), redraws the button and
                // saves the picture through ReviewListLoader.
                pictures.get(selectedIndex).mPraiseCount += 1;
                praiseButton
                        .setText(FormatUtil.formatCountWithUnit(
                                pictures.get(selectedIndex).mPraiseCount, R.string.praise));
                ReviewListLoader.getInstance().saveToDb(pictures.get(selectedIndex));
                break;
            // 发表评论
            case 32:
                PictureBean currentPicture = pictures.get(selectedIndex);
                ReviewBean reviewModel = (ReviewBean) msg.obj;
                // arg1 carries the id of the picture the review belongs to, so a review for any
                // other picture is dropped.
                if (currentPicture != null && currentPicture.mId == msg.arg1) {
                    currentPicture.mReviewList = PictureConverter.mergeReview(currentPicture,
                            reviewModel);
                    currentPicture.mReviewCount += 1;
                    reviewButton.setText(FormatUtil.formatCountWithUnit(currentPicture.mReviewCount,
                            R.string.review));
                    // A count of 1 means this is the first review, so the review page's empty
                    // state is switched off before the refresh.
                    if (currentPicture.mReviewCount == 1) {
                        reviewPage.setEmptyEnabled(false);
                    }
                    reviewPage.refreshData(true, currentPicture.mReviewList);
                    ReviewListLoader.getInstance().saveToDb(currentPicture);
                }
                break;
        }
    }

    /**
     * Logs each pull, then acts only on a pull from the start: a due refresh requests a new list
     * from PictureListManager, otherwise RefreshCompleteRunnable is posted one second later.
     */
    @Override
    public void onTXRefreshListViewRefresh(TXScrollViewBase.ScrollState scrollState) {
        UserActionManager
                .getInstance()
                .logAction(getPageTag(), getPreActivityTag(), "04_001", 601,
                        (byte) 1, null);

        if (scrollState == TXScrollViewBase.ScrollState.ScrollState_FromStart) {
            if (PictureListManager.getInstance().isRefreshDue()) {
                PictureListManager.getInstance().requestPictureList();
            } else {
                this.postDelayed(new RefreshCompleteRunnable(this), 1000);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when rootView.onBackPress returns true; other keys, and a back press it
        // does not handle, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && rootView.onBackPress()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers the activity for fourteen event ids; unregisterUiEvents removes the same set in
     * onDestroy.
     */
    private void registerUiEvents() {
        AstApp.getInstance().getEventController()
                .addUIEventListener(23, this);
        AstApp.getInstance().getEventController()
                .addUIEventListener(24, this);
        AstApp.getInstance().getEventController()
                .addUIEventListener(15, this);
        AstApp.getInstance().getEventController().addUIEventListener(16, this);
        AstApp.getInstance().getEventController()
                .addUIEventListener(17, this);
        AstApp.getInstance().getEventController()
                .addUIEventListener(26, this);
        AstApp.getInstance().getEventController()
                .addUIEventListener(27, this);
        AstApp.getInstance().getEventController()
                .addUIEventListener(28, this);
        AstApp.getInstance().getEventController()
                .addUIEventListener(29, this);
        AstApp.getInstance().getEventController()
                .addUIEventListener(25, this);

        AstApp.getInstance().getEventController()
                .addUIEventListener(30, this);
        AstApp.getInstance().getEventController()
                .addUIEventListener(31, this);

        AstApp.getInstance().getEventController()
                .addUIEventListener(33, this);
        AstApp.getInstance().getEventController()
                .addUIEventListener(32, this);
    }

    /**
     * Mirrors registerUiEvents id for id; when an event is added, both lists must change together.
     */
    private void unregisterUiEvents() {
        AstApp.getInstance().getEventController()
                .removeUIEventListener(23, this);
        AstApp.getInstance().getEventController()
                .removeUIEventListener(24, this);
        AstApp.getInstance().getEventController()
                .removeUIEventListener(15, this);
        AstApp.getInstance().getEventController().removeUIEventListener(16, this);
        AstApp.getInstance().getEventController()
                .removeUIEventListener(17, this);
        AstApp.getInstance().getEventController()
                .removeUIEventListener(26, this);
        AstApp.getInstance().getEventController()
                .removeUIEventListener(27, this);
        AstApp.getInstance().getEventController()
                .removeUIEventListener(28, this);
        AstApp.getInstance().getEventController()
                .removeUIEventListener(29, this);
        AstApp.getInstance().getEventController()
                .removeUIEventListener(25, this);

        AstApp.getInstance().getEventController()
                .removeUIEventListener(30, this);
        AstApp.getInstance().getEventController()
                .removeUIEventListener(31, this);

        AstApp.getInstance().getEventController()
                .removeUIEventListener(33, this);
        AstApp.getInstance().getEventController()
                .removeUIEventListener(32, this);
    }

    View.OnTouchListener touchListener = new AnimationButtonTouchListener(this);

    /**
     * Caps progress at 100, so 130 shows as 100. The view is shown only when it is GONE and the
     * value is exactly 0, so a run whose first update is above 0 stays hidden.
     */
    private void updateProgress(int progress) {
        if (progress >= 100) {
            progress = 100;
        }
        progressView.setProgress(progress);

        if (progressView.getVisibility() == View.GONE) {
            if (progress == 0) {
                progressView.setVisibility(View.VISIBLE);
            }
        }

    }

    Animation.AnimationListener animationListener = new ReviewButtonStateListener(this);

    /**
     * Starts the blur build and then the shrink animation on the current page; nothing happens
     * when the adapter has no current picture page.
     */
    final void shrinkCurrentPage() {
        View view = adapter.getCurrentPage();
        if (view != null && view instanceof PictureDetailPage) {
            ((PictureDetailPage) view).startBuildBlurImg();
            ((PictureDetailPage) view).startShrinkAnimation();
        }
    }

    /**
     * Acts only on a shrunk page: it starts the enlarge animation and, 400 ms later,
     * RecycleBlurBitmapRunnable for that same page. An unshrunk page or a missing page is left
     * alone.
     */
    final void enlargeCurrentPage() {
        View view = adapter.getCurrentPage();
        if (view != null && view instanceof PictureDetailPage) {
            if (((PictureDetailPage) view).isShrinkState()) {
                ((PictureDetailPage) view).startEnlargeAnimation();

                this.postDelayed(new RecycleBlurBitmapRunnable(this, view), 400);
            }
        }

    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // GONE re-enables swiping and fades the list to alpha 0, VISIBLE does the reverse, and other
        // values are ignored.
        if (visibility == View.GONE) {
            viewPager.setEnabled(true);
            ViewHelper.setAlpha(reviewPage, 0);
            reviewButton.setTextColor(getResources().getColor(R.color.txt_color_white));
            reviewButton.setIconImg(R.drawable.review_normal);
            reviewButton.setOuterImg(R.drawable.stroke_arc_btn);
        } else if (visibility == View.VISIBLE) {

            // Opening the review list stops the guide light and stores false, so showSummary does
            // not start it again.
            reviewButton.clearLightAnimation();
            AppSettings.getInstance().putValue("key_show_review_guide_animation", false);

            // Binds the current picture to the list and stops paging while the list is open.
            reviewPage.setData(pictures.get(selectedIndex));
            viewPager.setEnabled(false);
            ViewHelper.setAlpha(reviewPage, 1.0f);
            reviewButton.setTextColor(getResources().getColor(R.color.review_high_light));
            reviewButton.setIconImg(R.drawable.review_selected);
            reviewButton.setOuterImg(R.drawable.yellow_stroke_arc_btn);
        }
    }
}
