/*
 * A load-more list view for reviews that builds its own ListView with a footer loading layout and
 * limits the scroll offset to 40 dp. It detects a tap on the list's blank area, meaning a touch
 * that starts at or below the last visible child and lifts without moving past the touch slop, and
 * then calls the hide callback. handleTouch uses the down position fields across one gesture, so
 * it must see the ACTION_DOWN before the move and up events.
 */
package com.tencent.tms.picture.ui.picturereview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.component.ui.widget.txscrollview.TXGetMoreListView;
import com.tencent.component.ui.widget.txscrollview.TXLoadingLayoutBase;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase.ScrollDirection;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase.ScrollMode;
import com.tencent.component.utils.PlatformUtil;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.format.DisplayUtil;
import com.tencent.tms.picture.ui.widget.txscrollview.RefreshListLoading;

public class ReviewRefreshListView extends TXGetMoreListView
{

    /**
     * Returned by getMaximumScrollOffset; it is set to 40 dp in init.
     */
    private int mMaximumScrollOffset = 0;
    private ReviewListVisibilityCallback mOnReviewListBlankRegionClickListener = null;
    /**
     * These fields hold the state of the current gesture and are reset on each ACTION_DOWN.
     */
    private boolean mIsDownBlankRegion = false;
    private boolean mHasMove = false;
    private int mTouchSlop = 0;
    private int mDownX = 0;
    private int mDownY = 0;
    private int[] mViewLocation = new int[2];
    private int[] mChildLocation = new int[2];
    
    public ReviewRefreshListView(Context context)
    {
        super(context);
        init();
    }

    public ReviewRefreshListView(Context context, AttributeSet attr)
    {
        super(context, attr);
        init();
    }

    private void init()
    {
        mMaximumScrollOffset =DisplayUtil.dip2px(getContext(), 40.0f);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOnReviewListBlankRegionClickListener(ReviewListVisibilityCallback onReviewListBlankRegionClickListener)
    {
        mOnReviewListBlankRegionClickListener = onReviewListBlankRegionClickListener;        
    }

    @Override
    protected ListView createScrollContentView(Context context)
    {
        LayoutInflater inFlater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ListView listView = (ListView) inFlater.inflate(R.layout.app_listview, null);
        listView.setOnTouchListener(new RefreshListTouchListener(this));
        // 设置过度滚动模式
        if (PlatformUtil.version() >= 9)
        {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        

        // init footer
        if (mScrollMode != ScrollMode.NONE)
        {
            mFooterLoadingView = createLoadingLayout(context, ScrollMode.PULL_FROM_END);
            mFooterLoadingView.setVisibility(View.GONE);
            listView.addFooterView(mFooterLoadingView);
            listView.setOnScrollListener(this);
        }
        
        return listView;
    }

    @Override
    protected int getMaximumScrollOffset()
    {
        return mMaximumScrollOffset;
    }

    /**
     * 创建加载动画
     */
    @Override
    protected TXLoadingLayoutBase createLoadingLayout(Context context, ScrollMode mode)
    {
        TXLoadingLayoutBase layout = null;
        // A layout from the callback is preferred; RefreshListLoading is used when there is no
        // callback or it returns null.
        if (mCreateLoadingLayoutCallBack != null)
        {
            layout = mCreateLoadingLayoutCallBack.createLoadingLayout(context, mode);
        }
        if (layout == null)
        {
            layout = new RefreshListLoading(context, ScrollDirection.SCROLL_DIRECTION_VERTICAL, mode);
        }
        return layout;
    }

    final void handleTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            mDownX = (int)event.getX();
            mDownY = (int)event.getY();
            mIsDownBlankRegion = false;
            mHasMove = false;
            if (v instanceof ViewGroup &&  ((ViewGroup)v).getChildCount() > 0)
            {
                ((ViewGroup)v).getChildAt(((ViewGroup)v).getChildCount() -1).getLocationOnScreen(mChildLocation);
                v.getLocationOnScreen(mViewLocation);
                // The down point counts as blank when it is below the last child's top and above a
                // 20 dp strip at the bottom. For example, view at screen y 200, last child at y
                // 800 and height 1000 at 2 px per dp give the band 600 to 960.
                if (mDownY > (mChildLocation[1] - mViewLocation[1]) && mDownY < (v.getHeight()- DisplayUtil.dip2px(getContext(), 20.0f)))
                {
                    mIsDownBlankRegion = true;
                }
            }
            else
            {
                // A list with no children counts as blank wherever it is touched.
                mIsDownBlankRegion = true;
            }
        }
        else if (mIsDownBlankRegion && event.getAction() == MotionEvent.ACTION_MOVE)
        {
            int tempX = (int)event.getX();
            int tempY = (int)event.getY();
            // Movement past the touch slop on either axis turns the gesture into a drag, so
            // lifting will not hide the list.
            if (!mHasMove && (Math.abs(tempX - mDownX) > mTouchSlop || Math.abs(tempY - mDownY) > mTouchSlop))
            {
                mHasMove = true;
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP && mIsDownBlankRegion && !mHasMove && mOnReviewListBlankRegionClickListener != null)
        {
            mOnReviewListBlankRegionClickListener.hide();
        }
    }
}
