package com.tencent.component.ui.widget.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.component.utils.PlatformUtil;

/**
 * ListView variant that keeps its own header and footer loading views inside the list. When the
 * adapter has items, a refresh swaps these in for the base layouts so the indicator scrolls with
 * the rows.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView>
{
  public LoadingLayoutBase mFooterLoadingView;
  public LoadingLayoutBase mHeaderLoadingView;
  public FrameLayout mLvFooterLoadingFrame;
  private ListViewScrollListener mListViewScrollChangeListener;

  public PullToRefreshListView(Context paramContext)
  {
    super(paramContext);
    setDisableScrollingWhileRefreshing(false);
  }

  public PullToRefreshListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setDisableScrollingWhileRefreshing(false);
  }

  public PullToRefreshListView(Context paramContext, PullToRefreshBase.Mode paramMode)
  {
    super(paramContext, paramMode);
    setDisableScrollingWhileRefreshing(false);
  }

  public ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    // The cast holds because createRefreshableView always returns an InternalListView.
    return ((InternalListView)getRefreshableView()).getContextMenuInfo();
  }

  /**
   * Each setter updates the base layouts first, then mirrors onto the in-list views. The null
   * checks skip views that are not set.
   */
  public void setLastUpdatedLabel(CharSequence paramCharSequence)
  {
    super.setLastUpdatedLabel(paramCharSequence);
    if (this.mHeaderLoadingView != null)
      this.mHeaderLoadingView.setSubHeaderText(paramCharSequence);
    if (this.mFooterLoadingView != null)
      this.mFooterLoadingView.setSubHeaderText(paramCharSequence);
  }

  public void setPullLabel(String paramString, PullToRefreshBase.Mode paramMode)
  {
    super.setPullLabel(paramString, paramMode);
    // Pull labels and text colours go only to the sides the mode shows. Refreshing and release
    // labels, backgrounds, drawables and text size go to both views whatever the mode.
    if ((this.mHeaderLoadingView != null) && (paramMode.showsHeader()))
      this.mHeaderLoadingView.setPullLabel(paramString);
    if ((this.mFooterLoadingView != null) && (paramMode.showsFooter()))
      this.mFooterLoadingView.setPullLabel(paramString);
  }

  public void setPullSubLabel(String paramString, PullToRefreshBase.Mode paramMode)
  {
    super.setPullSubLabel(paramString, paramMode);
    if ((this.mHeaderLoadingView != null) && (paramMode.showsHeader()))
      this.mHeaderLoadingView.setPullSubLabel(paramString);
    if ((this.mFooterLoadingView != null) && (paramMode.showsFooter()))
      this.mFooterLoadingView.setPullSubLabel(paramString);
  }

  public void setRefreshingLabel(String paramString, PullToRefreshBase.Mode paramMode)
  {
    super.setRefreshingLabel(paramString, paramMode);
    if (this.mHeaderLoadingView != null)
      this.mHeaderLoadingView.setRefreshingLabel(paramString);
    if (this.mFooterLoadingView != null)
      this.mFooterLoadingView.setRefreshingLabel(paramString);
  }

  public void setReleaseLabel(String paramString, PullToRefreshBase.Mode paramMode)
  {
    super.setReleaseLabel(paramString, paramMode);
    if (this.mHeaderLoadingView != null)
      this.mHeaderLoadingView.setReleaseLabel(paramString);
    if (this.mFooterLoadingView != null)
      this.mFooterLoadingView.setReleaseLabel(paramString);
  }

  public void setPullBackground(Drawable paramDrawable, PullToRefreshBase.Mode paramMode)
  {
    super.setPullBackground(paramDrawable, paramMode);
    if (this.mHeaderLoadingView != null)
      this.mHeaderLoadingView.setBackgroundDrawable(paramDrawable);
    if (this.mFooterLoadingView != null)
      this.mFooterLoadingView.setBackgroundDrawable(paramDrawable);
  }

  public void setLoadingDrawable(Drawable paramDrawable, PullToRefreshBase.Mode paramMode)
  {
    super.setLoadingDrawable(paramDrawable, paramMode);
    if (this.mHeaderLoadingView != null)
      this.mHeaderLoadingView.setLoadingDrawable(paramDrawable);
    if (this.mFooterLoadingView != null)
      this.mFooterLoadingView.setLoadingDrawable(paramDrawable);
  }

  public void setTextSize(float paramFloat, PullToRefreshBase.TextType paramTextType, PullToRefreshBase.Mode paramMode)
  {
    super.setTextSize(paramFloat, paramTextType, paramMode);
    if (this.mHeaderLoadingView != null)
    {
      // A text type that is neither main nor sub changes nothing.
      if (paramTextType.isMainText())
        this.mHeaderLoadingView.setTextSize(paramFloat);
      else if (paramTextType.isSubText())
        this.mHeaderLoadingView.setSubTextSize(paramFloat);
    }
    if (this.mFooterLoadingView != null)
    {
      if (paramTextType.isMainText())
        this.mFooterLoadingView.setTextSize(paramFloat);
      else if (paramTextType.isSubText())
        this.mFooterLoadingView.setSubTextSize(paramFloat);
    }
  }

  public void setTextColor(ColorStateList paramColorStateList, PullToRefreshBase.TextType paramTextType, PullToRefreshBase.Mode paramMode)
  {
    super.setTextColor(paramColorStateList, paramTextType, paramMode);
    if ((this.mHeaderLoadingView != null) && (paramMode.showsHeader()))
    {
      if (paramTextType.isMainText())
        this.mHeaderLoadingView.setTextColor(paramColorStateList);
      else if (paramTextType.isSubText())
        this.mHeaderLoadingView.setSubTextColor(paramColorStateList);
    }
    if ((this.mFooterLoadingView != null) && (paramMode.showsFooter()))
    {
      if (paramTextType.isMainText())
        this.mFooterLoadingView.setTextColor(paramColorStateList);
      else if (paramTextType.isSubText())
        this.mFooterLoadingView.setSubTextColor(paramColorStateList);
    }
  }

  @SuppressLint({"InlinedApi"})
  protected ListView createRefreshableView(Context paramContext, AttributeSet paramAttributeSet)
  {
    InternalListView localInternalListView = new InternalListView(this, paramContext, paramAttributeSet);
    this.mHeaderLoadingView = createLoadingLayout(paramContext, PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    this.mFooterLoadingView = createLoadingLayout(paramContext, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    FrameLayout localFrameLayout = new FrameLayout(paramContext);
    LoadingLayoutBase localHeaderLoadingView = this.mHeaderLoadingView;
    if (PlatformUtil.version() >= 8) {}
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    localFrameLayout.addView(localHeaderLoadingView, -1, -2);
    // 8 is GONE. The header stays hidden until setRefreshingInternal shows it.
    this.mHeaderLoadingView.setVisibility(8);
    this.mHeaderLoadingView.setPosition(0);
    // Passing false makes the header frame non-selectable, so it never takes list focus or clicks.
    localInternalListView.addHeaderView(localFrameLayout, null, false);
    // The footer frame is kept in mLvFooterLoadingFrame and is not added to the list in this
    // method.
    this.mLvFooterLoadingFrame = new FrameLayout(paramContext);
    FrameLayout localFrameLayout2 = this.mLvFooterLoadingFrame;
    LoadingLayoutBase localLoadingLayoutBase = this.mFooterLoadingView;
    if (PlatformUtil.version() >= 8) {}
    localFrameLayout2.addView(localLoadingLayoutBase, -1, -2);
    this.mFooterLoadingView.setPosition(1);
    this.mFooterLoadingView.setVisibility(8);
    // Applies a listener that setOnListViewScrollChangeListener stored before the view existed. It
    // may be null.
    localInternalListView.setScrollListener(this.mListViewScrollChangeListener);
    localInternalListView.setId(android.R.id.list);
    return localInternalListView;
  }

  @SuppressLint({"InlinedApi"})
  protected void initRefreshableLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    updateUIForMode();
  }

  /**
   * With a non-empty adapter and getShowViewWhileRefreshing on, this swaps the in-list view back
   * for the base layout. If the list sits at the refreshing edge, it selects that row and offsets
   * the scroll by one header height so content does not jump. For example, a header height of 100
   * gives -100 when pulling down and +100 when pulling up.
   */
  protected void resetHeader()
  {
    int i = 1;
    ListAdapter localListAdapter = ((ListView)this.mRefreshableView).getAdapter();
    if ((getShowViewWhileRefreshing()) && (localListAdapter != null) && (!localListAdapter.isEmpty()))
    {
      int j = getHeaderHeight();
      LoadingLayoutBase localLoadingLayoutBase1;
      LoadingLayoutBase localLoadingLayoutBase2;
      int m;
      switch (getCurrentMode())
      {
      case PULL_UP_TO_REFRESH:
        localLoadingLayoutBase1 = getFooterLayout();
        localLoadingLayoutBase2 = this.mFooterLoadingView;
        // The last position counts header and footer views, since getCount on a ListView includes
        // them.
        m = ((ListView)this.mRefreshableView).getCount() - 1;
        if (((ListView)this.mRefreshableView).getLastVisiblePosition() != m)
          i = 0;
        break;
      default:
        localLoadingLayoutBase1 = getHeaderLayout();
        localLoadingLayoutBase2 = this.mHeaderLoadingView;
        j *= -1;
        if (((ListView)this.mRefreshableView).getFirstVisiblePosition() != 0)
          i = 0;
        m = 0;
        break;
      }
      // 0 is VISIBLE.
      localLoadingLayoutBase1.setVisibility(0);
      if (i != 0)
      {
        ((ListView)this.mRefreshableView).setSelection(m);
        setHeaderScroll(j);
      }
      localLoadingLayoutBase2.setVisibility(8);
      super.resetHeader();
    }
    else
    {
      super.resetHeader();
    }
  }

  /**
   * Super runs with false so the base class skips its own scroll handling. This class then shows
   * its in-list view and hides the base one (4 is INVISIBLE).
   */
  protected void setRefreshingInternal(boolean paramBoolean)
  {
    ListAdapter localListAdapter = ((ListView)this.mRefreshableView).getAdapter();
    if ((getShowViewWhileRefreshing()) && (localListAdapter != null) && (!localListAdapter.isEmpty()))
    {
      super.setRefreshingInternal(false);
      LoadingLayoutBase localLoadingLayoutBase1;
      LoadingLayoutBase localLoadingLayoutBase2;
      int i;
      int j;
      switch (getCurrentMode())
      {
      case PULL_UP_TO_REFRESH:
        localLoadingLayoutBase1 = getFooterLayout();
        localLoadingLayoutBase2 = this.mFooterLoadingView;
        i = ((ListView)this.mRefreshableView).getCount() - 1;
        // Shifts the current scroll by a header height to cover the inner view appearing. For
        // example, scrollY -150 with header 100 gives j = -50 when pulling down, and -250 when
        // pulling up.
        j = getScrollY() - getHeaderHeight();
        break;
      default:
        localLoadingLayoutBase1 = getHeaderLayout();
        localLoadingLayoutBase2 = this.mHeaderLoadingView;
        j = getScrollY() + getHeaderHeight();
        i = 0;
        break;
      }
      if (paramBoolean)
        setHeaderScroll(j);
      localLoadingLayoutBase1.setVisibility(4);
      localLoadingLayoutBase2.setVisibility(0);
      localLoadingLayoutBase2.refreshing();
      // Jumps to the edge row, then animates back to zero scroll.
      if (paramBoolean)
      {
        ((ListView)this.mRefreshableView).setSelection(i);
        smoothScrollTo(0);
      }
    }
    else
    {
      super.setRefreshingInternal(paramBoolean);
    }
  }

  /**
   * The listener is stored so a list created later still gets it, and is applied now if the list
   * exists.
   */
  public void setOnListViewScrollChangeListener(ListViewScrollListener paramListViewScrollListener)
  {
    if ((ListView)getRefreshableView() != null)
      ((InternalListView)getRefreshableView()).setScrollListener(paramListViewScrollListener);
    this.mListViewScrollChangeListener = paramListViewScrollListener;
  }
}
