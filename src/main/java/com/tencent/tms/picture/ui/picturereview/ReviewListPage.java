/*
 * Hosts one picture's pull-to-load-more review list, an empty view for the loading, no-review and
 * no-network states, and a review entry view. setData resets the adapter with the picture's cached
 * reviews, chooses between list and empty view, and asks the shared ReviewListLoader to load.
 * Results come back as UI events 30 and 31 from the app's event controller; the page registers in
 * its constructor and unregisters in onDestory. Each scroll recomputes every row's alpha from its
 * distance to the list's bottom edge. The empty view is created on first attach to a window, so
 * the empty-view methods do nothing before that.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.tencent.component.event.ui.UIEventListener;
import com.tencent.component.ui.widget.txscrollview.OnRefreshListener;
import com.tencent.component.ui.widget.txscrollview.OnScrollChangedListener;
import com.tencent.component.ui.widget.txscrollview.OnScrollListener;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase.ScrollState;
import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.business.image.PictureConverter;
import com.tencent.tms.picture.business.image.ReviewListLoader;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.model.picture.ReviewBean;
import com.tencent.tms.picture.ui.widget.LoadEmptyView;
import com.tencent.tms.picture.ui.widget.ReviewLoadEmptyView;

import java.util.ArrayList;

public class ReviewListPage extends RelativeLayout implements View.OnClickListener, UIEventListener, OnRefreshListener, OnScrollListener
{
    // 隐藏
    private ReviewListVisibilityListener mOnReviewLitPageVisibilityChange = null;
    protected LoadEmptyView mEmptyView = null;
    /**
     * Read when the empty view is created on attach, to decide whether to install it at once.
     */
    private boolean mEmptyViewEnabled = true;
    private OnScrollChangedListener mScrollListener = new ReviewListScrollListener(this);
    // 评论display
    private View mInputText = null;
    private Context mContext = null;
    protected ReviewRefreshListView mReviewList = null;
    private ReviewPageAdapter mAdapter = null;
    private View mHeadView = null;
    /**
     * Reused buffers for getLocationOnScreen, so no array is allocated on each scroll.
     */
    private int[] mReviewLocation = new int[2];
    private int[] mListLocation = new int[2];
    /**
     * The picture currently shown; it is stored by setData and handed to the loader.
     */
    PictureBean mPictureBean = null;
    ReviewListLoader mReviewManager = null;

    public ReviewListPage(Context context)
    {
        super(context);
        mContext = context;
        initView();
        registerListener();
    }

    public ReviewListPage(Context context, AttributeSet attr)
    {
        super(context, attr);
        mContext = context;
        initView();
        registerListener();
    }

    /**
     * 添加父层
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The empty view is created once; a later re-attach keeps the existing one.
        if (mEmptyView == null)
        {
            mEmptyView = ReviewLoadEmptyView.make(this);
            setEmptyIcon(R.drawable.loading_review_icon);
            initEmptyView();
        }
    }

    public void setEmptyIcon(int iconResId)
    {
        if (mEmptyView != null)
        {
            mEmptyView.setIcon(iconResId);
        }
    }

    /**
     * 加载界面
     */
    protected void initEmptyView()
    {
        if (mEmptyView != null)
        {
            mEmptyView.setAutoSwitch(false);
            if (mEmptyViewEnabled)
            {
                this.setEmptyView(mEmptyView);
            }
        }
    }

    /**
     * 添加childView
     */
    public final void setEmptyView(View emptyView)
    {
        // The current empty view is removed from the container first, so re-adding it creates no
        // duplicate; passing null only removes it.
        if (mEmptyView != null)
        {
            mEmptyView.setOnClickListener(null);
            ViewGroup parent = (ViewGroup) this.findViewById(R.id.listview_container);
            parent.removeView(mEmptyView);
        }

        if (emptyView != null)
        {
            emptyView.setClickable(true);
            emptyView.setOnClickListener(this);
            // A view can have only one parent, so it is detached before being added. The -1 sizes
            // are MATCH_PARENT for both width and height, and a click on it reaches onClick, which
            // hides the page.
            ViewParent parent = emptyView.getParent();
            if (parent != null && parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(emptyView);
            }
            ViewGroup container = (ViewGroup) this.findViewById(R.id.listview_container);
            container.addView(emptyView, -1, -1);
        }
    }

    /**
     * 开始加载图片动画
     */
    public void startLoadAniamtion()
    {
        if (mEmptyView != null)
        {
            mEmptyView.startLoadingAnimation();
        }
        setRefreshedMessage("");
    }

    public void clearLoadAnimation()
    {
        if (mEmptyView != null)
        {
            mEmptyView.clearLoadingAnimation();
        }
    }

    public void setAnimIcon(int resId)
    {
        if (mEmptyView != null)
        {
            mEmptyView.setAnimIcon(resId);
        }
    }

    public void clearSofaAnim()
    {
        if (mEmptyView != null)
        {
            mEmptyView.clearSofaAnim();
        }
    }

    /**
     * Switches between the empty view and the list. When called from initView the empty view does
     * not exist yet, so only the flag is recorded, and onAttachedToWindow applies it.
     */
    public void setEmptyEnabled(boolean enable)
    {
        mEmptyViewEnabled = enable;
        if (mEmptyView != null)
        {
            if (enable)
            {
                mEmptyView.setVisibility(View.VISIBLE);
                setEmptyView(mEmptyView);
                mReviewList.setVisibility(View.GONE);
            }
            else
            {
                mEmptyView.setVisibility(View.GONE);
                mReviewList.setVisibility(View.VISIBLE);
                clearSofaAnim();
                setEmptyView(null);
            }
        }
    }

    final private void setRefreshedMessage(String msg)
    {
        // A hidden empty view keeps its old message, so callers show the view before setting text.
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE)
        {
            mEmptyView.setMessage(msg);
        }
    }

    public void initView()
    {
        inflate(getContext(), R.layout.review_list_layout, this);
        mInputText = findViewById(R.id.reviewView);
        mInputText.setOnTouchListener(new ReviewListTouchListener(this));
        mInputText.setOnClickListener(new ReviewListStatClick(this));
        mReviewList = (ReviewRefreshListView) findViewById(R.id.review_list);
        mAdapter = new ReviewPageAdapter(mContext);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        addHeadView();
        mReviewList.setAdapter(mAdapter);
        setEmptyEnabled(true);
        mReviewList.setRefreshListViewListener(this);
        mReviewList.setScrollListener(mScrollListener);
        mReviewList.setOnScrollListener(this);
        // Five times the default friction makes flings stop sooner.
        mReviewList.setFriction(ViewConfiguration.getScrollFriction() * 5);

        mReviewList.setOnReviewListBlankRegionClickListener(new ReviewListHideCallback(this));
        mReviewManager = ReviewListLoader.getInstance();
    }

    private void addHeadView()
    {
        if (mHeadView == null)
        {
            mHeadView = LayoutInflater.from(mContext).inflate(R.layout.review_list_header_layout, null);
            mHeadView.setOnClickListener(new ReviewListCloseClickListener(this));

        }
        mReviewList.addHeaderView(mHeadView);
    }

    public ReviewRefreshListView getReviewList()
    {
        return mReviewList;
    }

    /**
     * Code 101 empties the adapter and the picture's cached reviews and shows the sofa icon with
     * the no-review text. Code -1 with an empty list shows the no-network icon and text. Any other
     * code, or any code other than 101 while rows exist, only ends the refresh. Every path ends
     * the refresh with false.
     */
    public void setError(int what)
    {
        if (101 == what)
        {
            if (mAdapter.getCount() > 0)
            {
                mAdapter.setData(null);
            }
            PictureConverter.clearReviews(mPictureBean);
            mReviewList.onRefreshComplete(false);
            setEmptyIcon(R.drawable.ic_sofa);
            setAnimIcon(R.drawable.ic_pillow);
            setEmptyEnabled(true);
            // Set after setEmptyEnabled(true) because setRefreshedMessage writes only to a visible
            // empty view.
            setRefreshedMessage(getContext().getString(R.string.no_review));
        }
        else
        {
            clearSofaAnim();
            if (mAdapter.getCount() == 0)
            {
                clearLoadAnimation();
                if (-1 == what)
                {
                    mReviewList.onRefreshComplete(false);
                    setEmptyIcon(R.drawable.no_network_icon);
                    setEmptyEnabled(true);
                    setRefreshedMessage(getContext().getString(R.string.no_network));
                }
                else
                {
                    mReviewList.onRefreshComplete(false);
                }
            }
            else
            {
                mReviewList.onRefreshComplete(false);
            }
        }
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        if (mOnReviewLitPageVisibilityChange != null)
        {
            mOnReviewLitPageVisibilityChange.onVisibilityChanged(visibility);
        }
        // Hiding the page posts a ReviewListRefreshTask to TaskRunner; showing it posts nothing.
        if (visibility != View.VISIBLE)
        {
            TaskRunner.post(new ReviewListRefreshTask(this));
        }

    }

    public void setData(PictureBean data)
    {
        if (mReviewManager == null)
        {
            mReviewManager = ReviewListLoader.getInstance();
        }

        // Whether data is a new picture or the one already shown, the adapter is reset with its
        // cached list and scrolled to the top. data must not be null, since its fields are read
        // directly.
        if (mPictureBean == null || mPictureBean != data)
        {
            refreshData(true, data.mReviewList);
        }
        else if (mPictureBean != null && mPictureBean == data)
        {
            refreshData(true, data.mReviewList);
        }

        // A non-empty cached list is shown at once; otherwise the loading icon and animation fill
        // the empty view until the loader reports back.
        if (data.mReviewList != null && data.mReviewList.size() > 0)
        {
            setEmptyEnabled(false);
        }
        else
        {
            setEmptyIcon(R.drawable.loading_review_icon);
            setEmptyEnabled(true);
            startLoadAniamtion();
        }

        // The list's refresh state is reset before the new picture goes to the loader, and loading
        // starts last; results arrive later as UI events.
        mReviewList.resetRefreshState();
        mReviewList.reset();
        mPictureBean = data;
        mReviewManager.setPicture(mPictureBean);
        mReviewManager.loadReviews();
    }

    public void refreshData(boolean reset, ArrayList<ReviewBean> data)
    {
        mAdapter.refreshData(reset, data);
        if (reset)
        {
            // A reset also scrolls the list back to its first row.
            mReviewList.setSelection(0);
        }
    }

    @Override
    public void onTXRefreshListViewRefresh(ScrollState state)
    {
        // Only pulls from the end are handled: they request more reviews while the loader has
        // some, and otherwise end the refresh so the footer stops loading.
        if (state == ScrollState.ScrollState_FromEnd)
        {
            if (mReviewManager != null && mReviewManager.hasMoreReviews())
            {
                mReviewManager.requestReviewsIfNeeded();
            }
            else
            {
                mReviewList.onRefreshComplete(false);
            }
        }
    }

    /**
     * APP界面UI的消息监听处理
     */
    @Override
    public void handleUIEvent(Message msg)
    {
        // Events are ignored while the page is not visible.
        if (getVisibility() != View.VISIBLE)
        {
            return;
        }
        switch (msg.what)
        {
            case 31:
                // The error code comes in arg1. When the loader has no more reviews, the refresh
                // is ended again after setError.
                setError(msg.arg1);
                if (mReviewManager != null && !mReviewManager.hasMoreReviews())
                {
                    mReviewList.onRefreshComplete(false);
                }
                break;
            case 30:
                // obj carries the updated picture and arg2 a type. Type 1 runs the update task at
                // once, and any other type runs it after 500 ms.
                final PictureBean update = (PictureBean) msg.obj;
                int type = msg.arg2;
                int delay = 500;
                if (type == 1)
                {
                    delay = 0;
                }
                TaskRunner.postDelayed(new ReviewListUpdateTask(this, update, type), delay);
                break;
            default:
                break;
        }
    }

    final void startListItemAnimation()
    {
        int count = mReviewList.getListView().getChildCount();
        mReviewList.getLocationOnScreen(mListLocation);
        for (int i = 0; i < count; i++)
        {
            View view = mReviewList.getListView().getChildAt(i);
            // Header, footer and other non-review children are skipped.
            if (view instanceof ReviewListItemView)
            {
                View contentView = ((ReviewListItemView) view).getContentView();
                contentView.getLocationOnScreen(mReviewLocation);

                // This is the gap between the content's bottom and the list's bottom edge in
                // screen pixels. For example, list top 100, list height 1000, content height 50
                // and content top 900 give 100 + 1000 - 50 - 900 = 150.
                int distance = mListLocation[1] + mReviewList.getHeight() - contentView.getHeight() - mReviewLocation[1];
                ((ReviewListItemView) view).setReviewAlpha(distance);
            }
        }
    }

    /**
     * Must be called when the page is discarded, since the constructor registered it with the
     * app's event controller.
     */
    public void onDestory()
    {
        removeEventListener();
    }

    public void setOnReviewLitPageVisibilityChangeListener(ReviewListVisibilityListener listener)
    {
        mOnReviewLitPageVisibilityChange = listener;
    }

    @Override
    public void onScroll(int l, int t)
    {
        startListItemAnimation();
    }

    @Override
    public void onClick(View v)
    {
        this.setVisibility(View.GONE);
    }

    private void registerListener()
    {
        // Registration happens in the constructor, once per instance; onDestory removes the same
        // three registrations.
        AstApp.getInstance().getEventController().addUIEventListener(30, this);
        AstApp.getInstance().getEventController().addUIEventListener(31, this);
        AstApp.getInstance().getEventController().addUIEventListener(32, this);
    }

    private void removeEventListener()
    {
        AstApp.getInstance().getEventController().removeUIEventListener(30, this);
        AstApp.getInstance().getEventController().removeUIEventListener(31, this);
        AstApp.getInstance().getEventController().removeUIEventListener(32, this);
    }
    /**
     * The listener is stored in the adapter and passed to each row holder created after this call.
     */
    public void setOnReviewPraiseListener(ReviewPraiseListener praiseListener)
    {
        mAdapter.setPraiseListener(praiseListener);
    }

    public PictureBean getPictureData()
    {
        return mPictureBean;
    }
}
