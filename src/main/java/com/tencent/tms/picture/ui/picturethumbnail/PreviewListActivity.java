/*
 * Shows pictures as a pull-to-refresh list with one row per group, built from PictureListManager's
 * cached groups in onCreate. It keeps those groups in step with seven UI event ids: event 23
 * replaces the data after a refresh, 24 reports a failed refresh, and 30 to 34 patch reviews and
 * praise on matching beans. Delayed checks and scroll callbacks start or stop the animation in
 * each row by how much of its image is on screen. A vertical drag can slide the list away to show
 * the invitation page; Back brings it back, and otherwise needs two presses within two seconds to
 * exit the app.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.component.event.ui.UIEventListener;
import com.tencent.component.ui.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.component.ui.widget.pulltorefresh.RefreshLifecycleListener;
import com.tencent.component.ui.widget.txscrollview.TXScrollViewBase;
import com.tencent.component.utils.CommonUtil;
import com.tencent.component.utils.NetworkUtil;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.BaseActivity;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.image.PictureConverter;
import com.tencent.tms.picture.business.image.PictureListManager;
import com.tencent.tms.picture.format.DisplayUtil;
import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.model.picture.ReviewBean;
import com.tencent.tms.picture.st.UserActionManager;
import com.tencent.tms.picture.ui.listener.OnBackListener;
import com.tencent.tms.picture.ui.picturedetail.PictureDetailActivity;
import com.tencent.tms.picture.ui.settings.InvitationPage;
import com.tencent.tms.picture.ui.settings.PageMoveListener;
import com.tencent.tms.picture.ui.widget.pulltorefresh.CountdownPullToRefreshListView;
import com.tencent.tms.picture.ui.widget.pulltorefresh.SmoothScrollRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PreviewListActivity extends BaseActivity implements AdapterView.OnItemClickListener, UIEventListener,
        RefreshLifecycleListener<ListView>, OnBackListener,
        PageMoveListener, CountdownPullToRefreshListView.OnPullUpDissmissListener,
        SmoothScrollRunnable.OnSmoothScrollRunnableListener {

    /**
     * It is INVISIBLE while the invitation page is shown; onResume and onKeyDown test that state.
     */
    CountdownPullToRefreshListView listView;
    private Toast toast = null;

    /**
     * Read once from the saved setting in onCreate and passed to the list's setNextTime.
     */
    private long nextRefreshTime;
    private InvitationPage invitationPage;
    /**
     * One inner list per group, in row order; events 30 to 34 change the beans in these lists in
     * place.
     */
    private ArrayList<ArrayList<PictureBean>> pictureGroups;
    private PictureListManager pictureManager;
    private PreviewListAdapter adapter;
    /**
     * Time of the last Back press that showed the exit toast; 0 until the first one.
     */
    private long lastBackTime = 0;

    /**
     * Scratch location and rect, reused on each animation check so it allocates nothing.
     */
    private int[] location = new int[2];
    private Rect visibleRect = new Rect();

    /**
     * A ratio of 1 means a row's image must be fully visible before its animation runs.
     */
    private float visibleRatio = 1f;

    private AbsListView.OnScrollListener scrollListener = new PreviewListScrollListener(this);

    View tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_preview_list_activity);

        // Defaults to 0 when the setting was never stored.
        nextRefreshTime = AppSettings.getInstance().getLong("key_next_refresh_time_2", 0);

        listView = (CountdownPullToRefreshListView) findViewById(R.id.list_view);

        invitationPage = (InvitationPage) findViewById(R.id.invitationpage);
        invitationPage.setMoveEnable(TXScrollViewBase.ScrollDirection.SCROLL_DIRECTION_VERTICAL);
        invitationPage.setOnMoveListerer(this);
        invitationPage.setOnPageBackListener(this);

        adapter = new PreviewListAdapter(this);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setEmptyEnabled(false);
        listView.setOnSmoothScrollRunnableListener(this);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        // Pull-up refresh is limited to a fifth of the screen height.
        listView.setPullLimit(CommonUtil.getScreenHeight() / 5, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setOnScrollListener(scrollListener);
        listView.setNextTime(nextRefreshTime);
        listView.setOnPullUpDissmissListener(this);

        tipsView = findViewById(R.id.head_tips);

        // Listeners are registered before loadData, which may post a refresh.
        registerEvents();

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // INVISIBLE means the list was slid away, so only a page action is logged; otherwise
        // animations are checked again and statistics are reported.
        if (listView.getVisibility() == View.INVISIBLE) {
            UserActionManager.getInstance().logAction(10005,
                getPreActivityTag(), "-1", 100, (byte) 1, null);
        } else {
            refreshListDelayed();
            reportStatistics();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Row animations are stopped while the activity is not in front.
        stopItemAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These ids must match the seven that registerEvents adds.
        AstApp.getInstance().getEventController().removeUIEventListener(23, this);
        AstApp.getInstance().getEventController().removeUIEventListener(24, this);
        AstApp.getInstance().getEventController().removeUIEventListener(30, this);
        AstApp.getInstance().getEventController().removeUIEventListener(31, this);
        AstApp.getInstance().getEventController().removeUIEventListener(32, this);
        AstApp.getInstance().getEventController().removeUIEventListener(33, this);
        AstApp.getInstance().getEventController().removeUIEventListener(34, this);
    }

    /**
     * Window, in milliseconds, in which a second Back press exits the app.
     */
    private static final int RETURN_INTERVAL = 2000;

    @Override
    public boolean shouldReportStatistics() {
        return false;
    }

    @Override
    public int getPageTag() {
        return 10000;
    }

    private void updateNetworkTips() {
        if(NetworkUtil.isNetworkActive()){
            tipsView.setVisibility(View.INVISIBLE);
        }else{
            tipsView.setVisibility(View.VISIBLE);
            // 如果3秒没有网络，则隐藏tips
            postDelayed(new HideTipsTask(this), 3000);
        }
    }

    /**
     * Any running animation on the tips is cancelled first, and the new one slides the tips up by
     * their own height over 300 ms.
     */
    final void hideTipsWithAnimation(){
        Animation animation = tipsView.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, -1.0f);
        anim.setDuration(300);
        anim.setFillBefore(true);
        // The listener gets the animation's start and end callbacks.
        anim.setAnimationListener(new TipsHideAnimationListener(this));
        tipsView.startAnimation(anim);
    }

    /**
     * Adds the footer once, when the list first has rows: in loadData for cached groups, or on
     * event 23 while the adapter is still empty.
     */
    private void addFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.preview_list_foot_layout, null);
        listView.getRefreshableView().addFooterView(view);
    }

    /**
     * Fills the list from the manager's cache and posts a refresh after one second when one is
     * due.
     */
    private void loadData() {
        if (pictureManager == null) {
            pictureManager = PictureListManager.getInstance();
        }

        // Whether a refresh is due is read before the cache is taken.
        boolean shouldRefresh = pictureManager.isRefreshDue();
        pictureGroups = pictureManager.getGroupedPictures();

        // The footer and network tips appear only for a non-empty cache; the adapter still gets
        // null or empty data.
        if (pictureGroups != null && pictureGroups.size() > 0) {
            addFooterView();
            updateNetworkTips();
        }
        adapter.setData(pictureGroups);
        if (shouldRefresh) {
            postDelayed(new PreviewListRefreshTask(this), 1000);
        }
    }

    /**
     * Called on resume, new data, a failed refresh with rows present, and return from the
     * invitation page, so animations match the rows on screen half a second later.
     */
    final void refreshListDelayed() {
        postDelayed(new PreviewListChildCheckTask(this), 500);
    }

    private void registerEvents() {
        AstApp.getInstance().getEventController().addUIEventListener(23, this);
        AstApp.getInstance().getEventController().addUIEventListener(24, this);
        AstApp.getInstance().getEventController().addUIEventListener(30, this);
        AstApp.getInstance().getEventController().addUIEventListener(31, this);
        AstApp.getInstance().getEventController().addUIEventListener(32, this);
        AstApp.getInstance().getEventController().addUIEventListener(33, this);
        AstApp.getInstance().getEventController().addUIEventListener(34, this);
    }

    /**
     * Opens the detail screen with the pictures of all groups flattened in order, starting at the
     * clicked picture.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Header and footer rows have a negative id, so only picture rows pass.
        if (id >= 0 && view instanceof PreviewListItemView) {
            List<ArrayList<PictureBean>> groupList = adapter.getData();
            ArrayList<PictureBean> selectedList = new ArrayList<PictureBean>();
            PreviewListItemView listItem = (PreviewListItemView) view;

            int index = listItem.getCurrentIndex();
            // The row position is made relative to the adapter by removing header rows.
            pos = pos - listView.getRefreshableView().getHeaderViewsCount();
            int groupNum = groupList.size();
            // Group sizes before the clicked row are added to the index shown in that row; for
            // groups of 3 and 4, row 1 at index 2 gives flat index 5.
            for (int groupPos = 0; groupPos < groupNum; ++groupPos) {
                ArrayList<PictureBean> list = groupList.get(groupPos);
                if (groupPos < pos) {
                    index += list.size();
                }
                selectedList.addAll(list);
            }

            PictureBean bean = groupList.get(pos).get(listItem.getCurrentIndex());
            // The report carries the id, group id and wallpaper URL, joined by semicolons.
            String postExtra = bean.mId + ";" + bean.mGroupId + ";" + bean.mWallpaperImgUrl;
            Map<String, String> map = new HashMap<String, String>();
            map.put("tma_st_extradata", postExtra);
            // The flat index is zero-based, so the first picture reports with 1.
            String actionName = "03_" + FormatUtil.formatThreeDigits(index + 1);
            UserActionManager.getInstance().logAction(getPageTag(), getPreActivityTag(), actionName,
                200,
                (byte) 1, map);

            Intent intent = new Intent(this, PictureDetailActivity.class);
            intent.putParcelableArrayListExtra("extra_data_name", selectedList);
            intent.putExtra("extra_sel_index_name", index);
            startActivity(intent);
        }
    }

    /**
     * A pull-up asks the manager for a new list only when a refresh is due; otherwise the refresh
     * indicator is closed after one second.
     */
    @Override
    public void onStateStart(PullToRefreshBase<ListView> refreshView) {
        UserActionManager.getInstance().logAction(getPageTag(), getPreActivityTag(), "05_001", 301,
                (byte) 1, null);
        if (pictureManager.isRefreshDue()) {
            pictureManager.requestPictureList();
        } else {
            postDelayed(new PreviewListRefreshCompleteTask(this), 1000);
        }
    }

    @Override
    public void onStateChange(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onStateEnd(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * For each visible row, fades the title by its distance from the screen bottom and runs the
     * row's animation only when its whole image is visible.
     */
    final void checkItemAnimations() {
        final int childCount = listView.getRefreshableView().getChildCount();
        // the first item's title is left alone
        boolean isFirstItem = true;
        for (int index = 0; index < childCount; ++index) {
            final View child = listView.getRefreshableView().getChildAt(index);
            if (child instanceof PreviewListItemView) {
                final PreviewListItemView item = (PreviewListItemView) child;

                final View imgContainer = item.getImgContainer();
                final View titleContainer = item.getTitle();
                // A row off screen leaves the rect untouched, so it is emptied to count as hidden.
                if (!imgContainer.getLocalVisibleRect(visibleRect)) {
                    visibleRect.setEmpty();
                }
                // The first PreviewListItemView among the current children keeps its title alpha;
                // the fade applies to the rest.
                if (!isFirstItem) {
                    titleContainer.getLocationOnScreen(location);
                    // Titles at or above the top of the screen are skipped.
                    if (location[1] > 0) {
                        // Pixels from the title's bottom to the screen bottom; on a 1920 px screen
                        // a 60 px title at y 1000 gives 860.
                        final int titleOffset = CommonUtil.getScreenHeight() - titleContainer.getHeight() -
                                location[1];
                        // The alpha changes only while that distance is between 100 and 550 dp.
                        if (titleOffset >= DisplayUtil.dpToPx(this, 100) &&
                                titleOffset <= DisplayUtil.dpToPx(this, 550)) {
                            item.setTitleAlpha(titleOffset);
                        }
                    }
                } else {
                    isFirstItem = false;
                }

                // An image 600 px tall with 300 px visible gives 0.5, below the required ratio of
                // 1, so its animation is cleared.
                float rectRatio = (float) visibleRect.height() / imgContainer.getHeight();
                if (rectRatio >= visibleRatio) {
                    item.checkRunAnimation();
                } else {
                    item.clearAnimation();
                }
            }
        }
    }

    /**
     * Clears the animation of each row on screen; rows scrolled away are left alone.
     */
    private void stopItemAnimations() {
        final int childCount = listView.getRefreshableView().getChildCount();
        for (int index = 0; index < childCount; ++index) {
            final View child = listView.getRefreshableView().getChildAt(index);
            if (child instanceof PreviewListItemView) {
                PreviewListItemView item = (PreviewListItemView) child;
                item.clearAnimation();
            }
        }
    }

    /**
     * Runs on the seven registered event ids and changes pictureGroups and the list to match each
     * one.
     */
    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case 23:
                // Event 23 carries the new flat picture list, which is regrouped by group id.
                ArrayList<PictureBean> data = (ArrayList<PictureBean>) msg.obj;
                if (data != null && data.size() > 0) {
                    pictureGroups = PictureConverter.groupByGroupId(data);
                    // The adapter is still empty here only when the list had no rows, so the
                    // footer is added once.
                    if (adapter.isEmpty()) {
                        addFooterView();
                    }
                    // This check runs 500 ms later, after setData has given the list its new rows.
                    refreshListDelayed();
                    adapter.setData(pictureGroups);
                    listView.setRefreshComplete(true);
                    listView.setEmptyEnabled(false);
                } else {
                    // A null or empty result closes the refresh as failed and keeps the old rows.
                    listView.setRefreshComplete(false);
                }
                break;
            // Event 24 is a failed refresh; arg1 carries the error code.
            case 24:
                int errorCode = msg.arg1;
                listView.setEmptyEnabled(true);
                if (adapter.getCount() == 0) {
                    // With no rows, code -1 shows the no-network image; any other code just closes
                    // the refresh.
                    if (-1 == errorCode) {
                        listView.setRefreshComplete(false, R.drawable.no_network_txt_img);
                    } else {
                        listView.setRefreshComplete(false);
                    }
                } else {
                    // With rows present the old list stays, and the network tips show if the
                    // network is down.
                    listView.setRefreshComplete(false);
                    updateNetworkTips();
                    refreshListDelayed();
                }
                break;
            // Event 30 copies a picture's review count and list, but only when arg2 is 1.
            case 30:
                PictureBean bean = (PictureBean) msg.obj;
                if (bean == null) {
                    break;
                }
                if (msg.arg2 == 1) {
                    for (int index = 0; index < pictureGroups.size(); ++index) {
                        ArrayList<PictureBean> list = pictureGroups.get(index);
                        // A group is chosen by the group id of its first picture, then the picture
                        // by its id.
                        if (list.get(0).mGroupId == bean.mGroupId) {
                            for (PictureBean picBean : list) {
                                if (picBean.mId == bean.mId) {
                                    picBean.mReviewCount = bean.mReviewCount;
                                    picBean.mReviewList = bean.mReviewList;
                                }
                            }
                        }
                    }
                }
                break;
            // Event 32 adds one review, carried in obj, to the picture whose id is in arg1, and
            // raises its review count by one.
            case 32:
                ReviewBean reviewBean = (ReviewBean) msg.obj;
                int pictureId = msg.arg1;
                for (int listSize = pictureGroups.size(), index = 0; index < listSize; ++index) {
                    for (PictureBean picBean : pictureGroups.get(index)) {
                        if (picBean.mId == pictureId) {
                            picBean.mReviewList = PictureConverter.mergeReview(picBean, reviewBean);
                            picBean.mReviewCount++;
                        }
                    }
                }
                break;
            // Event 31 with arg1 equal to 101 clears the reviews of the picture whose id is in
            // arg2.
            case 31:
                if (msg.arg1 == 101) {
                    pictureId = msg.arg2;
                    for (int listSize = pictureGroups.size(), index = 0; index < listSize; ++index) {
                        for (PictureBean picBean : pictureGroups.get(index)) {
                            if (picBean.mId == pictureId) {
                                PictureConverter.clearReviews(picBean);
                            }
                        }
                    }
                }
                break;
            // Event 33 raises the praise count of the picture whose id is in arg1.
            case 33:
                pictureId = msg.arg1;
                Iterator<ArrayList<PictureBean>> iterator = pictureGroups.iterator();
                while (iterator.hasNext()) {
                    for (PictureBean picBean : iterator.next()) {
                        if (picBean.mId == pictureId) {
                            picBean.mPraiseCount++;
                        }
                    }
                }
                break;
            // Event 34 copies the list of praised review ids onto the matching picture.
            case 34:
                bean = (PictureBean) msg.obj;
                for (iterator = pictureGroups.iterator(); iterator.hasNext(); ) {
                    for (PictureBean picBean : iterator.next()) {
                        if (picBean.mId == bean.mId) {
                            picBean.mPraiseReviewIdList = bean.mPraiseReviewIdList;
                        }
                    }
                }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the list is slid away, Back shows it again instead of leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && listView != null && listView.getVisibility() ==
                View.INVISIBLE) {
            listView.setVisibility(View.VISIBLE);
            listView.startShowAnimation(false);
            refreshListDelayed();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Row animations stop as soon as the list itself starts sliding.
     */
    @Override
    public void onSmoothScrollStart(View view) {
        if (view == listView) {
            stopItemAnimations();
        }
    }

    /**
     * When the slide ends the list is set INVISIBLE, which is the state onResume and onKeyDown
     * look for.
     */
    @Override
    public void onSmoothScrollEnd(View view) {
        if (view == listView) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onMoveStart() {
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The list scrolls by its height minus the dragged height; a 1000 px list dragged 300 px
     * scrolls to 700.
     */
    @Override
    public void onMove(int height) {
        listView.scrollTo(0, listView.getHeight() - height);
    }

    /**
     * Releasing after more than a quarter of the list's height shows it again; for a 1000 px list
     * that is above 250 px, and 250 or less hides it.
     */
    @Override
    public void onMoveEnd(int height) {
        if (height > listView.getHeight() / 4) {
            listView.startShowAnimation(false);
        } else {
            listView.startHideAnimation();
        }
    }

    /**
     * Leaving the invitation page brings the list back with its show animation.
     */
    @Override
    public void onBack(View view) {
        if (view == invitationPage) {
            listView.setVisibility(View.VISIBLE);
            listView.startShowAnimation(false);
        }
    }

    /**
     * Only an intent with fromUpdateNotify set to 1 sets justLaunched and starts the update check.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int launchFromNotify = intent.getIntExtra("fromUpdateNotify", 0);
        if (launchFromNotify == 1) {
            justLaunched = true;
            checkSelfUpdate();
        }
    }

    @Override
    public void onPullUpDissmiss() {
    }

    /**
     * The first press, or any press more than 2000 ms after the last toast, shows the toast and
     * records the time; a press within 2000 ms exits.
     */
    private void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        // lastBackTime starts at 0, so the first press always shows the toast: after a press at t,
        // one at t+1500 exits and one at t+2500 shows it again.
        if (currentTime - lastBackTime > RETURN_INTERVAL) {
            lastBackTime = currentTime;
            toast = Toast.makeText(this, getString(R.string.app_return_click_title), Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // The toast is cancelled before exit so it does not stay on screen.
            if (toast != null) {
                toast.cancel();
            }
            AstApp.getInstance().exitApp();
        }
    }
}
