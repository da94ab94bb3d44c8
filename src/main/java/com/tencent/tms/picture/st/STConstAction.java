/*
 * Integer action codes grouped so related gestures share a hundreds block, e.g. pull-down 300/301,
 * pull-right 600/601, and banner flips 1300/1310. The value -1 is set apart for a hit in an
 * unknown place, and 1000/1001 record share results.
 */
package com.tencent.tms.picture.st;

public class STConstAction {
    public static final int ACTION_BROSWER = 100;

    public static final int ACTION_HIT_UNKNOW = -1; //命中未知地方。
    public static final int ACTION_HIT = 200;

    public static final int ACTION_PULL_DOWN_STAET = 300; //下滑显示页面
    public static final int ACTION_PULL_DOWN_REFRESH = 301; // 下拉刷新

    //上滑。
    public static final int ACTION_PULL_UP_STAET = 400;

    //向左滑动。
    public static final int ACTION_PULL_LEFT_START = 500;

    //向右滑动。
    public static final int ACTION_PULL_RIGHT_START = 600;
    public static final int ACTION_PULL_RIGHT_REFRESH = 601;

    public static final int ACTION_FLIP_BANNER = 1300;       //换页。
    public static final int ACTION_AUTO_FLIP_BANNER = 1310;      //自动切换。

    //分享的结果
    public static final int ACTION_SHARE_SUCCESS = 1000;
    public static final int ACTION_SHARE_FAIL = 1001;
}
