/*
 * Integer codes for messages sent through the app's EventDispatcher. Each code names one UI event,
 * such as an update check, a self-update download state, a share result, a network change or a
 * wallpaper or review action. AstApp.setForegroundState sends the background and foreground codes.
 */
package com.tencent.tms.picture.app;

/**
 * Used only as a holder for static int constants; nothing reads instance state.
 */
public class EventDispatcherEnum {
    /**
     * The event codes declared below run from 1 to 35; each code has to be unique, or two
     * listeners could take one event for another.
     */
    public static final int UI_EVENT_BEGIN = 1000;

    /**
     * 更新查询到新的数据，succ
     */
    public static final int UI_EVENT_CHECKUPDATE_SUCC = 1;
    /**
     * 更新没有新的数据，fail
     */
    public static final int UI_EVENT_CHECKUPDATE_FAIL = 2;

    /**
     * 确认更新
     */
    public static final int UI_EVENT_UPDATE_IMMEDIATLY = 3;

    /**
     * 程序进入后台
     */
    public static final int UI_EVENT_APP_GOBACKGROUND = 4;
    /**
     * 程序进入前台
     */
    public static final int UI_EVENT_APP_GOFRONT = 5;
    
    /**
     * 自更新下载中
     */
    public static final int UI_EVENT_SELFUPDATE_DOWNLOADING = 6;
    /**
     * 自更新下载完成
     */
    public static final int UI_EVENT_SELFUPDATE_COMPLETE = 7;
    /**
     * 自更新下载暂停
     */
    public static final int UI_EVENT_SELFUPDATE_PAUSE = 8;
    /**
     * 自更新重新下载
     */
    public static final int UI_EVENT_SELFUPDATE_REDOWNLOAD = 9;
    /**.
     * 自更新下载完全失败
     */
    public static final int UI_EVENT_SELFUPDATE_TOTALFAIL = 10;
    /**.
     * 自更新下载成功
     */
    public static final int UI_EVENT_SELFUPDATE_SUCC = 11;
    
    /**.
     * 自更新请求完成，有新的版本
     */
    public static final int UI_EVENT_SELFUPDATE_UPDATE = 12;
    
    /**.
     * 推送更新上报
     */
    public static final int UI_EVENT_PUSH_UPDATE_ST = 13;

    /**.
     * 通知样式需要交给主线程处理
     */
    public static final int UI_EVENT_NOTIFICATION_STYLE_NEED_HELP_TO_MAIN_THREAD = 14;
    
    /**.
     * 壁纸分享成功
     */
    public static final int UI_EVENT_SHARE_SUCCESS = 15;
    
    /**.
     * 壁纸分享取消
     */
    public static final int UI_EVENT_SHARE_CANCEL = 16;
    
    /**.
     * 壁纸分享失败
     */
    public static final int UI_EVENT_SHARE_FAIL = 17;
    
    /**.
     * 圈子分享成功
     */
    public static final int UI_EVENT_SHARE_SUCCESS_INNER = 18;
    
    /**.
     * 圈子分享取消
     */
    public static final int UI_EVENT_SHARE_CANCEL_INNER = 19;
    
    /**.
     * 圈子分享失败
     */
    public static final int UI_EVENT_SHARE_FAIL_INNER = 20;
    
    /**
     * 网络链接上
     */
    public static final int UI_EVENT_NETWORK_CONNECTED = 21;
    /**
     * 网络链接断开
     */
    public static final int UI_EVENT_NETWORK_DISCONNECTED = 22;
    /**
     * 壁纸刷新完成
     */
    public static final int UI_EVENT_REFRESH_WALLPAPERLIST_SUCCESS = 23;
    
    /**
     * 壁纸刷新失败
     */
    public static final int UI_EVENT_REFRESH_WALLPAPERLIST_FAIL = 24;
    
    /**
     * 刷新进度条
     */
    public static final int UI_EVENT_REFRESH_PROGRESS = 25;
    
    /**
     * 设置壁纸成功
     */
    public static final int UI_EVENT_SET_WALLPAPER_SUCC = 26;
    
    /**
     * 设置壁纸失败
     */
    public static final int UI_EVENT_SET_WALLPAPER_FAIL = 27;
    
    /**
     * 壁纸保存成功
     */
    public static final int UI_EVENT_SAVE_WALLPAPER_SUCC = 28;
    
    /**
     * 壁纸保存失败
     */
    public static final int UI_EVENT_SAVE_WALLPAPER_FAIL = 29;
    
    
    /**.
     * 刷新评论列表
     */
    public static final int UI_EVENT_REFRESH_REVIEWLIST_SUCCESS = 30;
    
    
    /**.
     * 刷新评论列表失败
     */
    public static final int UI_EVENT_REFRESH_REVIEWLIST_FAIL = 31;
    
    /**.
     * 新增评论成功
     */
    public static final int UI_EVENT_REVIEW_SUCCESS = 32;
    
    /**.
     * 点赞成功
     */
    public static final int UI_EVENT_PRAISE_SUCCESS = 33;
    
    /**.
     * 点赞评论成功
     */
    public static final int UI_EVENT_REVIEW_PRAISE_SUCCESS = 34;
    
    /**.
     * 点击点赞动画
     */
    public static final int UI_EVENT_CLICK_ANIM_PRAISE = 35;

    /**
     * Computed from UI_EVENT_BEGIN, so it equals 2000 and moves if BEGIN changes.
     */
    public static final int UI_EVENT_END = UI_EVENT_BEGIN + 1000;
}
