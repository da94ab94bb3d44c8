/*
 * Root layout that draws its children itself in a fixed order: the invitation page at the back,
 * then the pull-to-refresh list clipped to a rectangle, then the header tips. The rectangle takes
 * its width from onSizeChanged. Its bottom is recomputed on every draw as the list's height minus
 * its scroll offset, so the list is cut where its scrolled content ends and does not paint over
 * the invitation page below that line. Only these three children are drawn here.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.ui.settings.InvitationPage;
import com.tencent.tms.picture.ui.widget.pulltorefresh.PicturePullToRefreshListView;

public class PreviewListRootView extends RelativeLayout {

    private PicturePullToRefreshListView mListView ;

    private InvitationPage mInvitationPage;

    private View mHeadTips;

    // 用来处理mListView和mInvitationPage裁切问题
    private Rect mDrawRect = new Rect(0,0,0,0);

    public PreviewListRootView(Context context, AttributeSet attrs) {
        super(context, attrs) ;
    }

    public PreviewListRootView(Context context) {
        super(context) ;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = (PicturePullToRefreshListView) findViewById(R.id.list_view) ;
        mInvitationPage = (InvitationPage) findViewById(R.id.invitationpage);
        mHeadTips = findViewById(R.id.head_tips) ;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Top and left stay 0, and bottom is overwritten in dispatchDraw before each use.
        mDrawRect.right = w ;
        mDrawRect.bottom = h ;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawChild(canvas , mInvitationPage, getDrawingTime()) ;
        if(mListView.getVisibility() == View.VISIBLE) {
            // The clip is set without save and restore, so it also applies to the header tips
            // drawn after the list.
            mDrawRect.bottom = mListView.getHeight() - mListView.getScrollY() ;
            canvas.clipRect(mDrawRect);
            drawChild(canvas , mListView, getDrawingTime()) ;
        }
        if(mHeadTips.getVisibility() == View.VISIBLE) {
            drawChild(canvas , mHeadTips, getDrawingTime()) ;
        }
    }

}
