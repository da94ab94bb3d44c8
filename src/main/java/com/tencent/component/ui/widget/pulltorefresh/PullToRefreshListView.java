/*
 * Wraps a ListView for pull-to-refresh and adds its own loading views inside the list: one as a
 * non-selectable header view, and one held in a footer frame. Each label, drawable, text-size and
 * color setter first passes the value to the base class, then mirrors it onto these in-list views
 * when they exist. When refreshing with the show-while-refreshing option on and a non-empty
 * adapter, setRefreshingInternal hides the base header or footer and shows the in-list one, and
 * resetHeader reverses that swap. The in-list fields stay null until createRefreshableView runs.
 */
package com.tencent.component.ui.widget.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView>
{
  /**
   * Loading view placed in the footer frame; it replaces the base footer while refreshing in
   * PULL_UP_TO_REFRESH mode.
   */
  public LoadingLayoutBase mFooterLoadingView;
  /**
   * Loading view added to the list as a header; it replaces the base header while refreshing in
   * any other mode.
   */
  public LoadingLayoutBase mHeaderLoadingView;
  public FrameLayout mLvFooterLoadingFrame;
  /**
   * Kept so createRefreshableView can hand it to the list it builds.
   */
  private ListViewScrollListener mListViewScrollChangeListener;

  public PullToRefreshListView(Context context)
  {
    super(context);
    setDisableScrollingWhileRefreshing(false);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setDisableScrollingWhileRefreshing(false);
  }

  public PullToRefreshListView(Context context, PullToRefreshBase.Mode mode)
  {
    super(context, mode);
    setDisableScrollingWhileRefreshing(false);
  }

  public ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    // The cast holds because createRefreshableView always returns an InternalListView.
    return ((InternalListView)getRefreshableView()).getContextMenuInfo();
  }

  public void setLastUpdatedLabel(CharSequence label)
  {
    super.setLastUpdatedLabel(label);
    if (this.mHeaderLoadingView != null)
      this.mHeaderLoadingView.setSubHeaderText(label);
    if (this.mFooterLoadingView != null)
      this.mFooterLoadingView.setSubHeaderText(label);
  }

  public void setPullLabel(String label, PullToRefreshBase.Mode mode)
  {
    super.setPullLabel(label, mode);
    // Pull labels reach an in-list view only when the given mode shows its side: showsHeader for
    // the header view, showsFooter for the footer view.
    if ((this.mHeaderLoadingView != null) && (mode.showsHeader()))
      this.mHeaderLoadingView.setPullLabel(label);
    if ((this.mFooterLoadingView != null) && (mode.showsFooter()))
      this.mFooterLoadingView.setPullLabel(label);
  }

  public void setPullSubLabel(String label, PullToRefreshBase.Mode mode)
  {
    super.setPullSubLabel(label, mode);
    if ((this.mHeaderLoadingView != null) && (mode.showsHeader()))
      this.mHeaderLoadingView.setPullSubLabel(label);
    if ((this.mFooterLoadingView != null) && (mode.showsFooter()))
      this.mFooterLoadingView.setPullSubLabel(label);
  }

  public void setRefreshingLabel(String label, PullToRefreshBase.Mode mode)
  {
    super.setRefreshingLabel(label, mode);
    // Unlike the pull labels, the refreshing label goes to both in-list views whatever the mode.
    if (this.mHeaderLoadingView != null)
      this.mHeaderLoadingView.setRefreshingLabel(label);
    if (this.mFooterLoadingView != null)
      this.mFooterLoadingView.setRefreshingLabel(label);
  }

  public void setReleaseLabel(String label, PullToRefreshBase.Mode mode)
  {
    super.setReleaseLabel(label, mode);
    if (this.mHeaderLoadingView != null)
      this.mHeaderLoadingView.setReleaseLabel(label);
    if (this.mFooterLoadingView != null)
      this.mFooterLoadingView.setReleaseLabel(label);
  }

  public void setPullBackground(Drawable drawable, PullToRefreshBase.Mode mode)
  {
    super.setPullBackground(drawable, mode);
    if (this.mHeaderLoadingView != null)
      this.mHeaderLoadingView.setBackgroundDrawable(drawable);
    if (this.mFooterLoadingView != null)
      this.mFooterLoadingView.setBackgroundDrawable(drawable);
  }

  public void setLoadingDrawable(Drawable drawable, PullToRefreshBase.Mode mode)
  {
    super.setLoadingDrawable(drawable, mode);
    if (this.mHeaderLoadingView != null)
      this.mHeaderLoadingView.setLoadingDrawable(drawable);
    if (this.mFooterLoadingView != null)
      this.mFooterLoadingView.setLoadingDrawable(drawable);
  }

  public void setTextSize(float size, PullToRefreshBase.TextType textType, PullToRefreshBase.Mode mode)
  {
    super.setTextSize(size, textType, mode);
    // A text type that is neither main nor sub text leaves the in-list views unchanged; size,
    // unlike color, ignores the mode.
    if (this.mHeaderLoadingView != null)
    {
      if (textType.isMainText())
        this.mHeaderLoadingView.setTextSize(size);
      else if (textType.isSubText())
        this.mHeaderLoadingView.setSubTextSize(size);
    }
    if (this.mFooterLoadingView != null)
    {
      if (textType.isMainText())
        this.mFooterLoadingView.setTextSize(size);
      else if (textType.isSubText())
        this.mFooterLoadingView.setSubTextSize(size);
    }
  }

  public void setTextColor(ColorStateList color, PullToRefreshBase.TextType textType, PullToRefreshBase.Mode mode)
  {
    super.setTextColor(color, textType, mode);
    if ((this.mHeaderLoadingView != null) && (mode.showsHeader()))
    {
      if (textType.isMainText())
        this.mHeaderLoadingView.setTextColor(color);
      else if (textType.isSubText())
        this.mHeaderLoadingView.setSubTextColor(color);
    }
    if ((this.mFooterLoadingView != null) && (mode.showsFooter()))
    {
      if (textType.isMainText())
        this.mFooterLoadingView.setTextColor(color);
      else if (textType.isSubText())
        this.mFooterLoadingView.setSubTextColor(color);
    }
  }

  @SuppressLint({"InlinedApi"})
  protected ListView createRefreshableView(Context context, AttributeSet attrs)
  {
    InternalListView listView = new InternalListView(this, context, attrs);
    this.mHeaderLoadingView = createLoadingLayout(context, PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    this.mFooterLoadingView = createLoadingLayout(context, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    FrameLayout headerFrame = new FrameLayout(context);
    // The header row is added with false as isSelectable, so it can't be selected in the list.
    headerFrame.addView(this.mHeaderLoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The header stays hidden until setRefreshingInternal shows it.
    this.mHeaderLoadingView.setVisibility(View.GONE);
    this.mHeaderLoadingView.setPosition(0);
    listView.addHeaderView(headerFrame, null, false);
    this.mLvFooterLoadingFrame = new FrameLayout(context);
    this.mLvFooterLoadingFrame.addView(this.mFooterLoadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.mFooterLoadingView.setPosition(1);
    this.mFooterLoadingView.setVisibility(View.GONE);
    listView.setScrollListener(this.mListViewScrollChangeListener);
    // Gives the list the standard android.R.id.list id, so lookups by that id find it.
    listView.setId(android.R.id.list);
    return listView;
  }

  @SuppressLint({"InlinedApi"})
  protected void initRefreshableLayout(Context context, AttributeSet attrs)
  {
    updateUIForMode();
  }

  protected void resetHeader()
  {
    // Stays 1 while the list sits at the edge being reset, and drops to 0 once it has scrolled
    // away.
    int atEdge = 1;
    ListAdapter adapter = this.mRefreshableView.getAdapter();
    // Matches the condition under which setRefreshingInternal shows an in-list view; otherwise
    // only the base reset runs.
    if ((getShowViewWhileRefreshing()) && (adapter != null) && (!adapter.isEmpty()))
    {
      int headerOffset = getHeaderHeight();
      LoadingLayoutBase baseLayout;
      LoadingLayoutBase listLayout;
      int edgePosition;
      switch (getCurrentMode())
      {
      case PULL_UP_TO_REFRESH:
        baseLayout = getFooterLayout();
        listLayout = this.mFooterLoadingView;
        edgePosition = this.mRefreshableView.getCount() - 1;
        if (this.mRefreshableView.getLastVisiblePosition() != edgePosition)
          atEdge = 0;
        break;
      default:
        baseLayout = getHeaderLayout();
        listLayout = this.mHeaderLoadingView;
        // Pulling down shifts the opposite way: with a header height of 100, the offset is -100
        // here and +100 when pulling up.
        headerOffset *= -1;
        if (this.mRefreshableView.getFirstVisiblePosition() != 0)
          atEdge = 0;
        edgePosition = 0;
        break;
      }
      baseLayout.setVisibility(View.VISIBLE);
      // Only at the edge does it select the edge item and shift the scroll by one header height,
      // moving the now visible base view into the space the in-list view gives up. Mid-list
      // positions keep their scroll.
      if (atEdge != 0)
      {
        this.mRefreshableView.setSelection(edgePosition);
        setHeaderScroll(headerOffset);
      }
      listLayout.setVisibility(View.GONE);
      super.resetHeader();
    }
    else
    {
      super.resetHeader();
    }
  }

  /**
   * Super runs with false so the base class skips its own scroll handling. This class then shows
   * its in-list view and hides the base one.
   */
  protected void setRefreshingInternal(boolean doScroll)
  {
    ListAdapter adapter = this.mRefreshableView.getAdapter();
    if ((getShowViewWhileRefreshing()) && (adapter != null) && (!adapter.isEmpty()))
    {
      super.setRefreshingInternal(false);
      LoadingLayoutBase baseLayout;
      LoadingLayoutBase listLayout;
      int edgePosition;
      int targetScroll;
      switch (getCurrentMode())
      {
      case PULL_UP_TO_REFRESH:
        baseLayout = getFooterLayout();
        listLayout = this.mFooterLoadingView;
        edgePosition = this.mRefreshableView.getCount() - 1;
        // Shifts the current scroll by a header height to cover the inner view appearing. For
        // example, scrollY -150 with header 100 gives targetScroll = -50 when pulling down, and -250
        // when pulling up.
        targetScroll = getScrollY() - getHeaderHeight();
        break;
      default:
        baseLayout = getHeaderLayout();
        listLayout = this.mHeaderLoadingView;
        targetScroll = getScrollY() + getHeaderHeight();
        edgePosition = 0;
        break;
      }
      // The scroll shift comes before the in-list view becomes visible. With doScroll false, only
      // the visibility swap and refreshing() run.
      if (doScroll)
        setHeaderScroll(targetScroll);
      // INVISIBLE rather than GONE keeps the base view's space in the layout.
      baseLayout.setVisibility(View.INVISIBLE);
      listLayout.setVisibility(View.VISIBLE);
      listLayout.refreshing();
      if (doScroll)
      {
        // Jumps the list to its first item, or to its last when pulling up, then animates the
        // outer scroll back to 0.
        this.mRefreshableView.setSelection(edgePosition);
        smoothScrollTo(0);
      }
    }
    else
    {
      super.setRefreshingInternal(doScroll);
    }
  }

  public void setOnListViewScrollChangeListener(ListViewScrollListener listener)
  {
    // Applies at once to an existing list and also stores the listener for a list built later by
    // createRefreshableView.
    if (getRefreshableView() != null)
      ((InternalListView)getRefreshableView()).setScrollListener(listener);
    this.mListViewScrollChangeListener = listener;
  }
}
