/*
 * Invitation panel with a join button, an optional back button, and drag tracking reported to a
 * PageMoveListener. Clicks are logged as user actions. The back and move listeners are held
 * through WeakReferences and are called only while they are still reachable. Touch handling
 * follows the one axis chosen by setMoveEnable. A drag starts only after moving past the touch
 * slop in the positive direction; after that, each move and the final up or cancel report offsets
 * from the point where the drag started.
 */
package com.tencent.tms.picture.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.st.UserActionManager;
import com.tencent.tms.picture.ui.listener.OnBackListener;

import java.lang.ref.WeakReference;

public class InvitationPage extends RelativeLayout
  implements View.OnClickListener
{
  private WeakReference<OnBackListener> mOnInvitationPageBackListener;
  private Button mInvitation;
  private ImageView mBack;
  private boolean isNeedBack = false;
  private WeakReference<PageMoveListener> mOnMoveListerer;
  /**
   * Null until setMoveEnable is called. In onTouchEvent only SCROLL_NONE defers to the base class;
   * null consumes every touch without reporting anything.
   */
  private TXScrollViewBase.ScrollDirection mScrollDirection;
  private float mInitialY = 0.0F;
  private float mInitialX = 0.0F;
  private float mLastY = 0.0F;
  private float mLastX = 0.0F;
  private boolean mIsMoving = false;
  /**
   * Platform touch slop in pixels, read in initView; a drag must move more than this before it
   * counts.
   */
  private int mTouchSlop = 0;

  public InvitationPage(Context context)
  {
    super(context);
    initView();
  }

  public InvitationPage(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }

  public void initView()
  {
    inflate(getContext(), R.layout.invitation_layout, this);
    this.mInvitation = ((Button)findViewById(R.id.invitation_btn));
    this.mBack = ((ImageView)findViewById(R.id.back));
    this.mInvitation.setOnClickListener(this);
    this.mBack.setOnClickListener(this);
    this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.back:
      // A listener that has been collected is skipped silently, but the action is logged either
      // way.
      if ((this.mOnInvitationPageBackListener != null) && (this.mOnInvitationPageBackListener.get() != null))
        this.mOnInvitationPageBackListener.get().onBack(this);
      userActionReport("03_001");
      break;
    case R.id.invitation_btn:
      // joinQQGroup returns false when no activity could be started; the click is logged whether
      // or not that worked.
      if (!joinQQGroup())
        Toast.makeText(getContext(), R.string.install_qq_toast, Toast.LENGTH_SHORT).show();
      userActionReport("02_001");
      break;
    }
  }

  public void userActionReport(String actionName)
  {
    // Nothing is logged when there is no current activity, because its previous tag is part of the
    // record.
    if (AstApp.getCurrentActivity() != null)
      UserActionManager.getInstance().logAction(10005, AstApp.getCurrentActivity().getPreActivityTag(), actionName, 200, (byte)1, null);
  }

  public void setBackVisible(boolean visible)
  {
    this.isNeedBack = visible;
    if (this.isNeedBack)
    {
      this.mBack.setVisibility(View.VISIBLE);
      return;
    }
    this.mBack.setVisibility(View.GONE);
  }

  public void setOnMoveListerer(PageMoveListener listener)
  {
    this.mOnMoveListerer = new WeakReference<>(listener);
  }

  public void setOnPageBackListener(OnBackListener listener)
  {
    this.mOnInvitationPageBackListener = new WeakReference<>(listener);
  }

  public void setMoveEnable(TXScrollViewBase.ScrollDirection direction)
  {
    this.mScrollDirection = direction;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    // With movement switched off, the base class handles the event and its return value decides
    // whether the event is consumed.
    if (this.mScrollDirection == TXScrollViewBase.ScrollDirection.SCROLL_NONE)
      return super.onTouchEvent(event);
    switch (event.getAction())
    {
    // The drag origin is reset for each new gesture.
    case MotionEvent.ACTION_DOWN:
      this.mInitialY = event.getY();
      this.mInitialX = event.getX();
      this.mIsMoving = false;
      break;
    case MotionEvent.ACTION_MOVE:
      float y = event.getY();
      float x = event.getX();
      float deltaY = y - this.mInitialY;
      float deltaX = x - this.mInitialX;
      // Example with vertical movement and a slop of 8. A finger moving from y=100 to y=105 stays
      // idle. Reaching y=110 (delta 10) starts the drag and sets mLastY=110. Upward motion never
      // starts a vertical drag, because only positive deltas count.
      if (!this.mIsMoving)
      {
        if ((this.mScrollDirection == TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_VERTICAL) && (deltaY > this.mTouchSlop))
        {
          this.mLastY = y;
          this.mIsMoving = true;
        }
        else if ((this.mScrollDirection == TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_HORIZONTAL) && (deltaX > this.mTouchSlop))
        {
          this.mLastX = x;
          this.mIsMoving = true;
        }
        // onMoveStart fires once per gesture, on the move that crosses the slop.
        if ((this.mIsMoving) && (this.mOnMoveListerer != null) && (this.mOnMoveListerer.get() != null))
          this.mOnMoveListerer.get().onMoveStart();
      }
      // The event that starts a drag also reports onMove, with an offset of 0, because the last
      // point was just set to the current one.
      if ((this.mIsMoving) && (this.mOnMoveListerer != null) && (this.mOnMoveListerer.get() != null))
      {
        if (this.mScrollDirection == TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_VERTICAL)
        {
          // Offsets are measured from where the drag started, not from the previous move, and are
          // truncated to int; continuing the example, a later y=130 gives 20.
          this.mOnMoveListerer.get().onMove((int)(y - this.mLastY));
          break;
        }
        if (this.mScrollDirection == TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_HORIZONTAL)
          this.mOnMoveListerer.get().onMove((int)(x - this.mLastX));
      }
      break;
    // ACTION_UP and ACTION_CANCEL end the gesture the same way.
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      float endY = event.getY();
      float endX = event.getX();
      // onMoveEnd gets the total offset at release; gestures that never passed the slop report
      // nothing.
      if ((this.mIsMoving) && (this.mOnMoveListerer != null) && (this.mOnMoveListerer.get() != null))
      {
        if (this.mScrollDirection == TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_VERTICAL)
          this.mOnMoveListerer.get().onMoveEnd((int)(endY - this.mLastY));
        else if (this.mScrollDirection == TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_HORIZONTAL)
          this.mOnMoveListerer.get().onMoveEnd((int)(endX - this.mLastX));
      }
      this.mIsMoving = false;
      break;
    default:
      break;
    }
    // Once a direction other than SCROLL_NONE is set, every event is consumed, so this view
    // receives the whole gesture.
    return true;
  }

  public static boolean joinQQGroup()
  {
    return joinQQGroup("YOUR_QQ_GROUP_KEY");
  }

  public static boolean joinQQGroup(String key)
  {
    Intent intent = new Intent();
    // The key is appended to the already-encoded query unchanged, so it must be safe to place in a
    // URI as it is.
    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
    boolean started = false;
    try
    {
      // Any exception from starting the activity makes this return false, such as
      // ActivityNotFoundException when no app handles the URI. A null current activity also ends
      // up here.
      AstApp.getCurrentActivity().startActivity(intent);
      started = true;
    }
    catch (Exception e)
    {
      return started;
    }
    return started;
  }
}
