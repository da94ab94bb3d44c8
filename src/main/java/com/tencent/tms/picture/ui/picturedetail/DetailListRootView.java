/*
 * Hosts the photo detail screen: a horizontally scrolling picture pager with an invitation page
 * beside it, a setting page that slides in vertically, a review list page that fades in, and a
 * layer for like-heart animations. Vertical drags are claimed in onInterceptTouchEvent once they
 * pass the touch slop. dispatchPullStart then decides, from the setting page's scroll and the
 * review page's visibility, which layer the drag moves; onTouchEvent tracks the finger, and
 * release snaps the layer to shown or hidden. A blurred snapshot of the blur container is built on
 * a background looper, and dispatchDraw sets its alpha on every draw from the setting page's
 * scroll or the review page's alpha. Horizontal pager scroll reveals the invitation page and
 * shifts the top and summary bars with it, and back presses close the open layers one at a time.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.component.ui.widget.txscrollview.OnScrollListener;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase.ScrollDirection;
import com.tencent.component.utils.ViewHelper;
import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.format.DialogHelper;
import com.tencent.tms.picture.format.DisplayUtil;
import com.tencent.tms.picture.st.UserActionManager;
import com.tencent.tms.picture.ui.listener.OnBackListener;
import com.tencent.tms.picture.ui.dialog.DialogInfo;
import com.tencent.tms.picture.ui.picturereview.ReviewListPage;
import com.tencent.tms.picture.ui.settings.InvitationPage;
import com.tencent.tms.picture.ui.settings.PageMoveListener;
import com.tencent.tms.picture.ui.settings.SettingPage;
import com.tencent.tms.picture.ui.widget.DownloadProgressView;
import com.tencent.tms.picture.ui.widget.pulltorefresh.AlphaRunnable;
import com.tencent.tms.picture.ui.widget.pulltorefresh.SmoothScrollRunnable;
import com.tencent.tms.picture.ui.widget.pulltorefresh.SmoothScrollRunnable.OnSmoothScrollRunnableListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 照片详情根View，包含图片VIewPager与设置页面  滑动的动画及状态
 * 
 */
public class DetailListRootView extends RelativeLayout implements OnScrollListener, OnBackListener, PageMoveListener, OnSmoothScrollRunnableListener
{
    private InvitationPage mInvitationPage;
    private PictureDetailRefreshFllipView mPager;
    private SettingPage mSettingPage;

    /**
     * Duration in milliseconds of every setting-page scroll and review-page fade started in this
     * view.
     */
    protected static final int SMOOTH_ANIMATION_DURATION_SHORT = 300;
    /**
     * Initial positions come from ACTION_DOWN and decide whether a move is a vertical drag. mLastY
     * is the position at which the drag was claimed, and every drag offset in onTouchEvent is
     * measured from it.
     */
    private float mInitialX = 0;
    private float mInitialY = 0;
    private float mLastY = 0;
    /**
     * dispatchPullStart sets at most one of these two for the current drag; both are cleared on
     * release or cancel.
     */
    private boolean mMoveSettingPage = false;
    private boolean mMoveReviewPage = false;
    /**
     * True when the drag began with the setting page fully shown, so the drag pushes it out; false
     * when the drag pulls it in.
     */
    private boolean mSettingPageMove2DisVisible = false;
    /**
     * Release threshold of 100dp: how far the setting page must be pulled in, or pushed out, for
     * the release to finish the move instead of snapping back.
     */
    private int mEffectiveDistance;
    /**
     * System touch slop in pixels; vertical travel must exceed it before a drag is claimed.
     */
    private int mTouchSlop = 0;

    private View mSummaryContainer;
    private View mTopContainer;
    private ViewGroup mBlurContainer;
    /**
     * The running setting-page scroll, kept so the next scroll can stop it first.
     */
    private SmoothScrollRunnable mAnimationRunnable;
    private DownloadProgressView mProgressView;
    /**
     * Set when a review drag had to reveal hidden top and summary bars. Their alpha then follows
     * the review page's, and they are hidden again if the review page is dismissed.
     */
    private boolean mIsChangeBtnAlpha = false;
    /**
     * Records whether the last setting animation started was the one that shows the page; read by
     * isSettingPageVisible.
     */
    private boolean mSettingCurrentVisible = false;

    protected Mode mCurrentMode;
    protected boolean mIsBeingDragged = false;

    /**
     * Runs the blur runnable on TaskRunner's background looper instead of the UI thread.
     */
    private Handler mBlurHandler = new Handler(TaskRunner.getBackgroundLooper());
    private Runnable mCreateBlurImgRunnable = new DetailBlurRunnable(this);
    ImageView mBlurImageView;
    /**
     * Snapshot of the blur container taken by startBuildBlurImg; cleared whenever the blurred
     * image is recycled.
     */
    Bitmap mDrawingCache;

    /**
     * Last touch position in this view's coordinates, recorded for every event in
     * dispatchTouchEvent; used to place a heart when no anchor view is given.
     */
    private int mTouchX;
    private int mTouchY;
    private ImageView praiseAnimView;
    private ImageView praiseView;
    AnimatorSet scaleAnimSet;
    /** 判断屏幕的高度 **/
    int sceenHeight;
    public static final float ANIM_VALUE = 0.66f;
    /** 动画控制参数  判断是够展示动画* */
    boolean isCanPlayBoomAnim = false;
    /**
     * Set by startBoomAnim and cleared by closeBoomAnim; while it is set, one-to-three-tap hearts
     * are skipped. isCanPlayBoomAnim is set by a six-tap and is also cleared by closeBoomAnim.
     */
    boolean boomAnimIsRunning = false;

    /**
     * Layer that the heart ImageViews are added to at absolute positions.
     */
    AbsoluteLayout mAnimationLayout;

    ReviewListPage mReviewPage;

    public DetailListRootView(Context context)
    {
        super(context);
        initView();
    }

    public DetailListRootView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    /**
     * Reads the screen height, touch slop and the 100dp release threshold once per instance. Both
     * constructors call it, so these values are ready before any touch arrives.
     */
    private void initView()
    {
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        sceenHeight = wm.getDefaultDisplay().getHeight();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mEffectiveDistance = DisplayUtil.dip2px(getContext(), 100.0f);
    }

    public View getSettingPage()
    {
        return mSettingPage;
    }

    public View getInvitationPage()
    {
        return mInvitationPage;
    }

    public View getViewPager()
    {
        return mPager;
    }

    /**
     * 设置评论页面动画接口
     * 
     * @param listener
     */
    public void setPraiseAnimationListener(OnPraiseAnimationListener listener)
    {
        mOnPraiseAnimationListener = listener;
    }

    @Override
    protected void onFinishInflate()
    {
        // Binds the children by id after inflation, so the layout must hold each id with the type
        // it is cast to. The invitation page starts invisible and moves only horizontally. This
        // view listens to its moves and back events and to the pager's scroll.
        super.onFinishInflate();
        mSettingPage = (SettingPage) findViewById(R.id.setting);
        mInvitationPage = (InvitationPage) findViewById(R.id.invitationpage);
        mInvitationPage.setVisibility(View.INVISIBLE);
        mInvitationPage.setMoveEnable(ScrollDirection.SCROLL_DIRECTION_HORIZONTAL);
        mInvitationPage.setOnMoveListerer(this);
        mInvitationPage.setOnPageBackListener(this);
        mPager = (PictureDetailRefreshFllipView) findViewById(R.id.vPager);
        mPager.setOnScrollListener(this);
        mSummaryContainer = this.findViewById(R.id.summary_container);
        mTopContainer = findViewById(R.id.top_container);
        mBlurContainer = (ViewGroup) this.findViewById(R.id.blurviewcontainer);
        mBlurImageView = (ImageView) this.findViewById(R.id.blur_img);
        praiseView = (ImageView) this.findViewById(R.id.iv_praise_heart);
        praiseAnimView = (ImageView) this.findViewById(R.id.iv_praise_anim);
        mProgressView = (DownloadProgressView) this.findViewById(R.id.progressView);
        mReviewPage = (ReviewListPage) this.findViewById(R.id.reviewPage);
        mAnimationLayout = (AbsoluteLayout) findViewById(R.id.animation_layout);
        mReviewPage.setOnReviewPraiseListener(new PraiseReviewListener(this));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The setting page is hidden by scrolling its content down by its full height. On the
        // first size (oldh 0), or whenever it is not fully shown, it is hidden again at the new
        // height. A fully shown page (scroll 0) stays open across the resize. The blur snapshot is
        // then rebuilt for the new size.
        if (mSettingPage.getScrollY() != 0 || oldh == 0)
        {
            mSettingPage.scrollTo(0, h);
        }
        startBuildBlurImg();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Receives events once onInterceptTouchEvent has claimed a drag. mLastY was set at that
        // point, so offsets start from the claim point rather than from ACTION_DOWN.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            mInitialY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mIsBeingDragged)
            {
                if (mMoveSettingPage)
                {
                    if (mSettingPageMove2DisVisible == false)
                    {
                        // While pulling in, the visible height is the page height minus its
                        // scroll. If 100dp converts to 300px, height 1920 with scroll 1500 shows
                        // 420px, which completes the show; scroll 1700 shows 220px, which snaps
                        // back hidden.
                        int distance = mSettingPage.getHeight() - mSettingPage.getScrollY();
                        if (distance >= mEffectiveDistance)
                        {
                            startShowSettingAnimation();
                        }
                        else
                        {
                            startHideSettingAnimation();
                        }
                    }
                    else
                    {
                        // While pushing out, the scroll is how far the page has already left.
                        // 100dp or more completes the hide; less snaps it back open.
                        if (mSettingPage.getScrollY() >= mEffectiveDistance)
                        {
                            startHideSettingAnimation();
                        }
                        else
                        {
                            startShowSettingAnimation();
                        }
                    }
                }
                else if (mMoveReviewPage)
                {
                    // The review page stays if the drag faded it in past 10%. For example, a 200px
                    // pull on a 1920px view gives about 0.104.
                    if (mReviewPage.getAlpha() > 0.1f)
                    {
                        startShowReviewAnimation();
                    }
                    else
                    {
                        startHideReviewAnimation();
                    }

                }
            }
            // Drag state is cleared on every release or cancel, even when no drag was claimed.
            mIsBeingDragged = false;
            mMoveSettingPage = false;
            mMoveReviewPage = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float y = event.getY();
            if (mIsBeingDragged)
            {
                if (mMoveSettingPage)
                {
                    // Pulling in, a 300px downward move on a 1920px view gives scroll 1620 and
                    // shows 300px; an upward move is clamped to the full height. Pushing out, the
                    // scroll equals the upward distance, and a downward move is clamped to 0.
                    int scrolly = 0;
                    if (mSettingPageMove2DisVisible == false)
                    {
                        scrolly = (int) (getHeight() - (y - mLastY));
                        scrolly = Math.min(getHeight(), scrolly);
                    }
                    else
                    {
                        scrolly = Math.max(0, (int) (mLastY - y));
                    }
                    mSettingPage.scrollTo(0, scrolly);
                    return true;
                }
                else if (mMoveReviewPage)
                {
                    // Alpha grows linearly with upward distance over this view's height, so 480px
                    // on 1920 gives 0.25. A downward move gives a negative value, which is clamped
                    // to 0.
                    int d = (int) (mLastY - y);
                    float alpha = (float) d / getHeight();
                    if (alpha < 0)
                    {
                        alpha = 0;
                    }
                    ViewHelper.setAlpha(mReviewPage, alpha);
                    if (mIsChangeBtnAlpha)
                    {
                        ViewHelper.setAlpha(mTopContainer, alpha);
                        ViewHelper.setAlpha(mSummaryContainer, alpha);
                    }
                    // Redraws so that dispatchDraw moves the blur alpha with the new review alpha.
                    invalidate(0, 0, getWidth(), getHeight());
                    return true;
                }
            }
            break;
        }
        // Events not consumed by an active drag return false.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Records each event's position before the children see it, for placing the like heart.
        mTouchX = (int) ev.getX();
        mTouchY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean result = false;
        // While the pager is scrolled more than halfway toward the invitation page, or the review
        // page is open, vertical drags are not claimed and the default interception applies.
        if (mPager.getScrollX() > mPager.getWidth() / 2 || mReviewPage.getVisibility() == View.VISIBLE)
        {
            result = super.onInterceptTouchEvent(ev);
        }
        else
        {
            switch (ev.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mInitialX = ev.getX();
                result = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float x = ev.getX();

                // A move becomes a drag only once vertical travel from ACTION_DOWN exceeds both
                // the slop and the horizontal travel. The sign of the travel picks PULL_DOWN or
                // PULL_UP.
                float dy = y - mInitialY;
                float dx = x - mInitialX;
                float absDiffY = Math.abs(dy);
                float absDiffX = Math.abs(ev.getX() - mInitialX);
                if (absDiffY > mTouchSlop && absDiffY > absDiffX)
                {

                    if (dy >= 1f)
                    {
                        mLastY = y;
                        mIsBeingDragged = true;
                        setCurrentMode(Mode.PULL_DOWN);
                        dispatchPullStart();
                    }
                    else if (dy <= -1f)
                    {
                        mLastY = y;
                        mIsBeingDragged = true;
                        setCurrentMode(Mode.PULL_UP);
                        dispatchPullStart();
                    }
                }

                // Once a drag is claimed, the event is intercepted so the rest of the gesture
                // reaches onTouchEvent. If dispatchPullStart rejected the drag, control falls
                // through to the default case.
                if (mIsBeingDragged)
                {
                    result = true;
                    break;
                }
            default:
                result = super.onInterceptTouchEvent(ev);
                break;
            }
        }
        return result;
    }

    /**
     * Decides which layer a newly claimed drag moves, or cancels the drag by clearing
     * mIsBeingDragged so the gesture is not intercepted.
     */
    protected void dispatchPullStart()
    {
        Mode currentMode = getCurrentMode();
        if (currentMode == Mode.PULL_DOWN)
        {
            // Pulling down opens the setting page only when it is more than half hidden (scroll
            // above half its height). The blur is rebuilt so the opening page sits over a fresh
            // snapshot.
            if (mSettingPage.getScrollY() > mSettingPage.getHeight() / 2)
            {
                mMoveSettingPage = true;
                mMoveReviewPage = false;
                buildBlurBitmap();
                mSettingPageMove2DisVisible = false;
            }
            else
            {
                mIsBeingDragged = false;
            }
        }
        else if (currentMode == Mode.PULL_UP)
        {
            // Pulling up with the setting page fully shown (scroll 0) drags it closed. Otherwise
            // the drag opens the review page, unless that page is already visible.
            if (mSettingPage.getScrollY() == 0)
            {
                mSettingPageMove2DisVisible = true;
                mMoveSettingPage = true;
                mMoveReviewPage = false;
            }
            else
            {
                if (mReviewPage.getVisibility() != View.VISIBLE)
                {
                    mMoveSettingPage = false;
                    mMoveReviewPage = true;
                    // The review page becomes visible at alpha 0 so the drag can fade it in from
                    // nothing.
                    mReviewPage.setVisibility(View.VISIBLE);
                    ViewHelper.setAlpha(mReviewPage, 0);
                    buildBlurBitmap();
                    // If the top and summary bars were hidden, they are shown at alpha 0 so they
                    // fade in with the review page. Their pending view animations are cleared
                    // first so that none of them overrides the new visibility.
                    if (mTopContainer.getVisibility() == View.VISIBLE)
                    {
                        mIsChangeBtnAlpha = false;
                    }
                    else
                    {
                        mIsChangeBtnAlpha = true;
                        mTopContainer.clearAnimation();
                        mSummaryContainer.clearAnimation();
                        mTopContainer.setVisibility(View.VISIBLE);
                        mSummaryContainer.setVisibility(View.VISIBLE);
                        ViewHelper.setAlpha(mTopContainer, 0);
                        ViewHelper.setAlpha(mSummaryContainer, 0);
                    }
                    // Logs the review opening with the picture id as extra data, but only when a
                    // current activity exists.
                    if (AstApp.getCurrentActivity() != null)
                    {
                        Map<String, String> extraDataMap = new HashMap<String, String>();
                        extraDataMap.put("tma_st_extradata", String.valueOf(mReviewPage.getPictureData().mId));
                        UserActionManager.getInstance().logAction(AstApp.getCurrentActivity().getPageTag(), AstApp.getCurrentActivity().getPreActivityTag(), "15_001",
                                400, (byte) 1, extraDataMap);
                    }
                }
                else
                {
                    mIsBeingDragged = false;
                }
            }
        }
    }

    protected void setCurrentMode(Mode mode)
    {
        mCurrentMode = mode;
    }

    protected Mode getCurrentMode()
    {
        return mCurrentMode;
    }

    /**
     * Scrolls the setting page back to its full height, which hides it, after stopping any running
     * scroll. If the page is already there, no scroll starts and the visible flag and pager state
     * are left unchanged. This view is passed in as the scroll listener, and its callbacks here
     * are empty.
     */
    private void startHideSettingAnimation()
    {
        if (mAnimationRunnable != null)
        {
            mAnimationRunnable.stop();
        }
        int targetY = mSettingPage.getHeight();
        if (mSettingPage.getScrollY() != targetY)
        {
            mAnimationRunnable = new SmoothScrollRunnable(mSettingPage.getScrollY(), targetY, SMOOTH_ANIMATION_DURATION_SHORT);
            mAnimationRunnable.setTargetView(mSettingPage, this);
            mAnimationRunnable.start();
            mSettingCurrentVisible = false;
            mPager.setEnabled(true);
        }

    }

    private void startShowSettingAnimation()
    {
        if (mAnimationRunnable != null)
        {
            mAnimationRunnable.stop();
        }
        // Scrolls the setting page to 0, fully shown, stopping any running scroll even when the
        // page is already at 0. It then hides the top and summary bars, disables the pager and
        // logs the action.
        mAnimationRunnable = new SmoothScrollRunnable(mSettingPage.getScrollY(), 0, SMOOTH_ANIMATION_DURATION_SHORT);
        mAnimationRunnable.setTargetView(mSettingPage, null);
        mAnimationRunnable.start();
        mSettingCurrentVisible = true;
        mSummaryContainer.setVisibility(View.INVISIBLE);
        mTopContainer.setVisibility(View.INVISIBLE);
        mPager.setEnabled(false);
        if (AstApp.getCurrentActivity() != null)
        {
            UserActionManager.getInstance().logAction(10002, AstApp.getCurrentActivity().getPreActivityTag(), "-1",
                    100, (byte) 1, null);
        }
    }

    private void startHideReviewAnimation()
    {
        // Fades the review page out from its current alpha, and ReviewHideListener receives the
        // end. Bars that this drag revealed are set back to full alpha but made invisible, which
        // is the state they had before the drag.
        AlphaRunnable exitAnimtion = new AlphaRunnable(mReviewPage.getAlpha(), 0, SMOOTH_ANIMATION_DURATION_SHORT);
        exitAnimtion.setTargetView(mReviewPage, new ReviewHideListener(this));
        exitAnimtion.start();

        if (mIsChangeBtnAlpha)
        {
            ViewHelper.setAlpha(mTopContainer, 1);
            ViewHelper.setAlpha(mSummaryContainer, 1);
            mTopContainer.setVisibility(View.INVISIBLE);
            mSummaryContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void startShowReviewAnimation()
    {
        // Fades the review page to fully opaque from wherever the drag left it, and fades in the
        // bars this drag revealed.
        AlphaRunnable exitAnimtion = new AlphaRunnable(mReviewPage.getAlpha(), 1, SMOOTH_ANIMATION_DURATION_SHORT);
        exitAnimtion.setTargetView(mReviewPage, null);
        exitAnimtion.start();
        if (mIsChangeBtnAlpha)
        {
            AlphaRunnable titleExitAnimtion = new AlphaRunnable(mTopContainer.getAlpha(), 1, SMOOTH_ANIMATION_DURATION_SHORT);
            titleExitAnimtion.setTargetView(mTopContainer, null);
            titleExitAnimtion.start();

            AlphaRunnable summaryExitAnimtion = new AlphaRunnable(mSummaryContainer.getAlpha(), 1, SMOOTH_ANIMATION_DURATION_SHORT);
            summaryExitAnimtion.setTargetView(mSummaryContainer, null);
            summaryExitAnimtion.start();
        }
    }

    @Override
    public void onScroll(int x, int y)
    {
        // x is the pager's horizontal scroll. The invitation page is shown as soon as x leaves 0
        // and hidden again at 0. At a full page width the pager is disabled until x returns to 0.
        // The top and summary bars scroll by the same offset so they move with the picture.
        if (x > 0 && mInvitationPage.getVisibility() == View.INVISIBLE)
        {
            mInvitationPage.setVisibility(View.VISIBLE);
        }
        else if (x == 0)
        {
            mInvitationPage.setVisibility(View.INVISIBLE);
        }
        if (x >= mPager.getWidth())
        {
            mPager.setEnabled(false);
        }
        else if (x == 0)
        {
            mPager.setEnabled(true);
        }
        mTopContainer.scrollTo(x, y);
        mSummaryContainer.scrollTo(x, y);
    }

    /**
     * Closes one layer per press in a fixed order: the shown setting page, then the fully shown
     * invitation page, then the visible review page, which is hidden at once without a fade.
     * Returns false when nothing was open, leaving back handling to the caller.
     */
    public boolean onBackPress()
    {
        boolean result = true;
        if (mSettingPage.getScrollY() == 0)
        {
            startHideSettingAnimation();
        }
        else if (mPager.getScrollX() >= mPager.getWidth())
        {
            mPager.smoothScrollTo(0);
        }
        else if (mReviewPage.getVisibility() == View.VISIBLE)
        {
            ViewHelper.setAlpha(mReviewPage, 0);
            mReviewPage.setVisibility(View.GONE);
        }
        else
        {
            result = false;
        }

        return result;
    }

    public boolean isSettingPageVisible()
    {
        return mSettingCurrentVisible;
    }

    @Override
    public void onMoveStart()
    {

    }

    @Override
    public void onMove(int distance)
    {
        // The invitation page reports how far it has been dragged back, and the pager is scrolled
        // back from its maximum by that amount. For example, max 1080 and distance 300 give 780.
        mPager.scrollTo(mPager.getMaximunScrollHorizontal() - distance, 0);

    }

    @Override
    public void onMoveEnd(int distance)
    {
        // Dragging back more than a quarter of the maximum closes the invitation page, for example
        // anything over 270 when max is 1080; a shorter drag returns to the invitation page.
        if (distance > mPager.getMaximunScrollHorizontal() / 4)
        {
            mPager.smoothScrollTo(0);
        }
        else
        {
            mPager.smoothScrollTo(mPager.getMaximunScrollHorizontal());
        }

    }

    @Override
    public void onBack(View view)
    {
        if (view == mInvitationPage)
        {
            mPager.smoothScrollTo(0);
        }
    }

    /**
     * Drops the old blurred image and any pending build before taking a new snapshot, so it can be
     * called at the start of every drag.
     */
    public void buildBlurBitmap()
    {
        recyleBlurBitmap();
        startBuildBlurImg();
    }

    private void recyleBlurBitmap()
    {
        // Removes a queued build so it cannot run after its bitmap is dropped. The old bitmap is
        // recycled before the ImageView releases it.
        mBlurHandler.removeCallbacks(mCreateBlurImgRunnable);
        if (mBlurImageView.getDrawable() != null && mBlurImageView.getDrawable() instanceof BitmapDrawable)
        {
            if (((BitmapDrawable) mBlurImageView.getDrawable()).getBitmap() != null)
            {
                ((BitmapDrawable) mBlurImageView.getDrawable()).getBitmap().recycle();
            }
        }
        mBlurImageView.setImageBitmap(null);
        mDrawingCache = null;
    }

    private void startBuildBlurImg()
    {
        // Turning the drawing cache off and on again discards the previous cache, so
        // getDrawingCache builds a fresh snapshot of the current content.
        mBlurContainer.setDrawingCacheEnabled(false);
        mBlurContainer.setDrawingCacheEnabled(true);
        mDrawingCache = mBlurContainer.getDrawingCache();
        // The build itself runs on the background looper.
        mBlurHandler.post(mCreateBlurImgRunnable);
    }

    /**
     * Called from dispatchDraw, so the blurred image's alpha is recomputed on every redraw. The
     * alpha follows the setting page first, and follows the review page only when the setting page
     * is fully hidden.
     */
    final void updateBlur()
    {
        Drawable drawable = mBlurImageView.getDrawable();
        if (drawable != null)
        {
            if (mSettingPage.getScrollY() < mSettingPage.getHeight())
            {
                // Alpha rises as the setting page scrolls in. For example, scroll 480 of height
                // 1920 gives 0.75, which is alpha 191.
                float blur = 1 - (float) mSettingPage.getScrollY() / mSettingPage.getHeight();
                drawable.setAlpha((int) (255 * blur));
            }
            else if (mReviewPage.getVisibility() == View.VISIBLE)
            {
                drawable.setAlpha((int) (255 * mReviewPage.getAlpha()));
            }
            else
            {
                drawable.setAlpha(0);
            }
        }
    }

    @Override
    public void onSmoothScrollStart(View view)
    {

    }

    @Override
    public void onSmoothScrollEnd(View view)
    {

    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // The alpha is set before the children draw, so each frame uses the current value.
        updateBlur();
        super.dispatchDraw(canvas);
    }

    /**
     * Stored by setPraiseAnimationListener.
     */
    OnPraiseAnimationListener mOnPraiseAnimationListener;

    /**
     * 计算用户点击的类型，方便开放代码给各种动画使用
     * 
     * @param clickCount
     * @return
     */
    private ClickType judgeClickType(int clickCount)
    {
        // Maps a tap count to a heart style: 1 and 2 give ONE_TWO_CLICK, 3 gives THREE_CLICK, 4
        // and 5 both give FOUR_CLICK, 6 gives SIX_CLICK, and 0, negatives and counts above 6 give
        // MULTICLICK.
        ClickType clickType = ClickType.MULTICLICK;
        if (clickCount > 0 && clickCount < 3)
        {
            clickType = ClickType.ONE_TWO_CLICK;
        }
        else if (clickCount == 3)
        {
            clickType = ClickType.THREE_CLICK;
        }
        else if (clickCount == 4)
        {
            clickType = ClickType.FOUR_CLICK;
        }
        else if (clickCount == 5)
        {
            clickType = ClickType.FOUR_CLICK;
        }
        else if (clickCount == 6)
        {
            clickType = ClickType.SIX_CLICK;

        }
        return clickType;
    }

    /**
     * 开始点赞动画功能
     * 
     * @param view
     * @param clickCount
     */
    public void startPraiseAnimation(View view, int clickCount)
    {
        ImageView secondHeart;
        ImageView thirdHeart;
        final ClickType clickType = judgeClickType(clickCount);
        Log.i(" ", "clickType.equals(ClickType.SIX_CLICK) = " + clickType.equals(ClickType.SIX_CLICK) + "clickType.equals(ClickType.MULTICLICK) = "
                + clickType.equals(ClickType.MULTICLICK) + "isCanPlayBoomAnim =  " + isCanPlayBoomAnim);

        // Six taps only set isCanPlayBoomAnim. MULTICLICK, a running boom animation, and
        // FOUR_CLICK or FIVE_CLICK each do nothing, because the trailing semicolons make those
        // branches empty. Only ONE_TWO_CLICK and THREE_CLICK reach the final branch and add
        // hearts.
        if (clickType.equals(ClickType.SIX_CLICK))
        {
            // 播放爆炸心动画
            isCanPlayBoomAnim = true;
        }
        else if (clickType.equals(ClickType.MULTICLICK))
        {
        }
        else if (boomAnimIsRunning == true);
        else if (clickType.equals(ClickType.FOUR_CLICK) || clickType.equals(ClickType.FIVE_CLICK));
        else
        {
            Drawable drawable = null;
            // One or two taps use the single heart drawable; three taps use the quadruple one.
            if (clickType.equals(ClickType.ONE_TWO_CLICK))
            {
                drawable = getResources().getDrawable(R.drawable.animation_heart);
            }
            else
            {
                drawable = getResources().getDrawable(R.drawable.animation_heart_quadruple);
            }
            int[] position = new int[2];
            // Content size is used when there is no anchor view.
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // With an anchor view, the heart takes the anchor's window position and size.
            if (view != null)
            {
                view.getLocationInWindow(position);
                width = view.getWidth();
                height = view.getHeight();
            }
            else
            {
                // With no anchor, the heart is offset up and left from the touch point by two
                // thirds of its intrinsic size. The touch point is in this view's coordinates, so
                // this view's window position is added.
                getLocationInWindow(position);
                position[0] += mTouchX - (int) (drawable.getIntrinsicWidth() / 1.5f);
                position[1] += mTouchY - (int) (drawable.getIntrinsicHeight() / 1.5f);

            }
            // 设置坐标系统
            int[] layoutLocation = new int[2];
            // Converts window coordinates into the animation layout's own. For example, a point at
            // window (200, 600) with the layout at (0, 75) is placed at (200, 525).
            mAnimationLayout.getLocationInWindow(layoutLocation);
            position[0] = position[0] - layoutLocation[0];
            position[1] = position[1] - layoutLocation[1];

            final ImageView firstHeart = new ImageView(getContext());
            firstHeart.setImageDrawable(drawable);
            firstHeart.setScaleType(ImageView.ScaleType.FIT_CENTER);

            AbsoluteLayout.LayoutParams imageParams = new AbsoluteLayout.LayoutParams(width, height, position[0], position[1]);
            // Three taps add three hearts at the same spot, all sharing the one drawable. The
            // second and third start 80 and 160 ms later and are tagged FOUR_CLICK and FIVE_CLICK
            // for their end listener.
            if (clickType.equals(ClickType.ONE_TWO_CLICK))
            {
                mAnimationLayout.addView(firstHeart, imageParams);
                startPraiseAnim(firstHeart, clickType, 0);
            }
            else
            {
                secondHeart = new ImageView(getContext());
                secondHeart.setImageDrawable(drawable);
                secondHeart.setScaleType(ImageView.ScaleType.FIT_CENTER);

                thirdHeart = new ImageView(getContext());
                thirdHeart.setImageDrawable(drawable);
                thirdHeart.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mAnimationLayout.addView(firstHeart, imageParams);
                mAnimationLayout.addView(secondHeart, imageParams);
                mAnimationLayout.addView(thirdHeart, imageParams);

                startPraiseAnim(firstHeart, ClickType.THREE_CLICK, 0);
                startPraiseAnim(secondHeart, ClickType.FOUR_CLICK, 80);
                startPraiseAnim(thirdHeart, ClickType.FIVE_CLICK, 160);
            }
        }
    }

    /**
     * 启动点赞动画
     * 
     * @param view
     * @param clickType
     * @param duration
     */
    public void startPraiseAnim(final View view, ClickType clickType, long duration)
    {

        // A 10 ms alpha animation serves as a timer whose start offset is the duration argument,
        // so the staggered hearts begin 0, 80 or 160 ms later. ClickAnimEndListener receives the
        // view, the click type and that delay.
        AlphaAnimation timerAnimation = new AlphaAnimation(0, 1);
        timerAnimation.setDuration(10);
        timerAnimation.setFillAfter(true);
        // 设置动画执行
        view.setAnimation(timerAnimation);
        timerAnimation.setAnimationListener(new ClickAnimEndListener(this, clickType, view, duration));
        timerAnimation.setStartOffset(duration);
    }

    /**
     * 启动爆炸心动画 相当繁琐
     */
    public void startBoomAnim()
    {
        // Marks the boom as running, so one-to-three-tap hearts are skipped until closeBoomAnim.
        boomAnimIsRunning = true;
        // 设置属性
        // 首先心形的大小变换
        praiseView.setVisibility(View.VISIBLE);
        PropertyValuesHolder growX = PropertyValuesHolder.ofFloat("scaleX", 1f, 2.2f);
        PropertyValuesHolder growY = PropertyValuesHolder.ofFloat("scaleY", 1f, 2.2f);

        PropertyValuesHolder shrinkX = PropertyValuesHolder.ofFloat("scaleX", 2.2f, 1.5f);
        PropertyValuesHolder shrinkY = PropertyValuesHolder.ofFloat("scaleY", 2.2f, 1.5f);

        PropertyValuesHolder burstX = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 2.5f);
        PropertyValuesHolder burstY = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 2.5f);

        ObjectAnimator growAnimator = ObjectAnimator.ofPropertyValuesHolder(praiseView, growX, growY);
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(praiseView, shrinkX, shrinkY);
        ObjectAnimator burstAnimator = ObjectAnimator.ofPropertyValuesHolder(praiseView, burstX, burstY);
        // Grow to 2.2, shrink to 1.5, then burst to 2.5 play one after another. setDuration on the
        // set gives each step 120 ms, about 360 ms in all. BoomAnimatorListener is added after
        // start and still receives the set's later events, such as its end.
        scaleAnimSet = new AnimatorSet();
        scaleAnimSet.play(growAnimator);
        scaleAnimSet.play(shrinkAnimator).after(growAnimator);
        scaleAnimSet.play(burstAnimator).after(shrinkAnimator);
        scaleAnimSet.setDuration(120);
        // 开始爆炸动画的执行
        scaleAnimSet.start();
        scaleAnimSet.addListener(new BoomAnimatorListener(this));
    }

    /**
     * 爆炸心动画结束后  开启点赞的播放
     */
    final void startBoomFrameAnim()
    {
        /** 播放完这个动画以后，开始播放另外的效果 **/
        praiseView.setVisibility(View.GONE);
        // The frame animation is the heart view's background and must be an AnimationDrawable. It
        // is stopped if it is running, so that start replays it once from the first frame.
        AnimationDrawable frameAnnim = (AnimationDrawable) (praiseAnimView.getBackground());
        if (frameAnnim.isRunning())
        {
            frameAnnim.stop();
        }
        frameAnnim.setOneShot(true);
        if (!frameAnnim.isRunning())
        {
            frameAnnim.start();
        }
        // The sum of the frame durations gives the moment the one-shot ends. For example, 12
        // frames of 50 ms post PraiseFinishRunnable on the main handler 600 ms later.
        int totalDuration = 0;
        for (int i = 0; i < frameAnnim.getNumberOfFrames(); i++)
        {
            totalDuration += frameAnnim.getDuration(i);
        }
        TaskRunner.getMainHandler().postDelayed(new PraiseFinishRunnable(this), totalDuration);
    }

    /**
     * 爆炸心动画结束开启 toast显示
     */
    final void showPraiseToast()
    {
        // Builds the dialog info from the heart_anim_boom string and shows it through
        // DialogHelper.showPraiseDialog.
        DialogInfo info = new DialogInfo();
        info.text = AstApp.getInstance().getResources().getString(R.string.heart_anim_boom);
        DialogHelper.showPraiseDialog(info, false);
    }

    /**
     * 关闭爆炸心动画
     */
    final void closeBoomAnim()
    {
        // Resets both boom flags so hearts and a new boom can play again, and cancels the scale
        // set if it is still held.
        boomAnimIsRunning = false;
        isCanPlayBoomAnim = false;
        if (scaleAnimSet != null)
        {
            scaleAnimSet.cancel();
            scaleAnimSet = null;
        }

    }

    /**
     * Heart styles chosen by judgeClickType and passed to the animation end listeners.
     */
    enum ClickType
    {
        /** 用户点击次数 判断类型 用于点赞动画的展示 */
        ONE_TWO_CLICK, THREE_CLICK, FOUR_CLICK, FIVE_CLICK, SIX_CLICK, MULTICLICK;
    }

    /**
     * Direction of the claimed vertical drag: PULL_DOWN for a downward move and PULL_UP for an
     * upward one.
     */
    public enum Mode
    {
        DISABLED, PULL_DOWN, PULL_UP;
    }
}
