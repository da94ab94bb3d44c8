/*
 * Tracks how often the update prompt has been shown for the newest known version, and decides when
 * the prompt may appear again. The state is a URI string in AppSettings that carries the version
 * code, pop count, maximum pops, last pop time and minimum interval. It is parsed on construction
 * and rewritten in full by each save. SelfUpdateManager passes new server info through
 * onUpdateInfoChanged and asks isPopDue before prompting; recordPop logs each shown prompt.
 */
package com.tencent.tms.picture.business.selfupdate;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.app.DLog;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager.SelfUpdateInfo;

/**
 * Self-Update pop-up information. 
 * <p>Since it is formatted as URI, we assign a URI called "selfUpdate://popInfo",
 * which represents the basic pop-up state of self-update module.
 * @see SelfUpdateManager
 */
public class PopupState {
    public int versionCode;            
    public int popTimes;
    public int maxPopTimes;
    public long popTimeStamp;
    public long minIntervalTime;
    public String infoUri;

    final SelfUpdateManager owner;
    
    public PopupState(SelfUpdateManager owner) {
    	this.owner = owner;
    	
    	// default time interval is seven days.
        minIntervalTime = 604800000L;
        
        loadState();
    }
    
    private void loadState() {
        loadInfoUri();    
        parseQuery();
        
        // output DLog
        DLog.e("jdoe", "tipInfo = " + infoUri);
    }

    public void recordPop() {
        // 更新弹出累计次数
        popTimeStamp = System.currentTimeMillis();
        
        // try to restore the manual check 
        if (SelfUpdateManager.getInstance().isManualCheck()) {
            SelfUpdateManager.getInstance().setManualCheck(false);
        } else {
            // A pop that answers a manual check only clears the manual flag; it does not count
            // toward popTimes.
            popTimes++;
        }
        
        DLog.e("jdoe", "popTimes = " + popTimes);
        
        // The timestamp is saved on every pop, including manual ones, so a manual pop also
        // restarts the interval.
        saveState();
    }

    /**
     * 检查pop up是否满足弹出阈值。
     */
    public boolean isPopDue(int newVersionCode) {
        // The prompt is due only if the stored version matches and more than the interval has
        // passed since the last pop. With the 604800000 ms default, a pop at time T is due again
        // after T+604800000. A popTimeStamp of 0 makes any current time due.
        return
              (newVersionCode == versionCode)
              && (System.currentTimeMillis() - popTimeStamp > minIntervalTime);
    }
    
    /**
     * 加载提示信息存储状态
     */
    public void loadInfoUri() {
        infoUri = AppSettings.getInstance().getPopInfo();
    }

    private void parseQuery() {
        if (!TextUtils.isEmpty(infoUri)) {
            Uri uri = Uri.parse(infoUri);

            if (uri.getQueryParameter("versionCode") != null) {
                versionCode = Integer.valueOf(uri.getQueryParameter("versionCode"));
            }

            if (uri.getQueryParameter("popTimes") != null) {
                popTimes = Integer.valueOf(uri.getQueryParameter("popTimes"));
            }
            
            if (uri.getQueryParameter("maxpopTimes") != null) {
                maxPopTimes = Integer.valueOf(uri.getQueryParameter("maxpopTimes"));
            }

            if (uri.getQueryParameter("popTimeStamp") != null) {
                popTimeStamp = Long.valueOf(uri.getQueryParameter("popTimeStamp"));
            }

            if (uri.getQueryParameter("minIntervalTime") != null) {
            }
        }
    }

    private void saveState() {
        AppSettings.getInstance().setPopInfo(buildUri());
    }

    private String buildUri() {
        return "selfUpdate://popInfo" + "?versionCode=" + versionCode + "&popTimes=" + popTimes
                + "&maxpopTimes=" + maxPopTimes + "&popTimeStamp=" + popTimeStamp
                + "&minIntervalTime=" + minIntervalTime;
    }

    /**
     * 处理updateinfo改变
     * 检查现在的updateinfo是否满足弹出状态机的要求。
     * - 如果version code改变了，需要重置弹出次数。
     */
    void onUpdateInfoChanged(SelfUpdateInfo updateInfo) {
        // An empty record, or a server version equal to or newer than the stored one, updates the
        // state; an older server version is ignored.
        if (TextUtils.isEmpty(infoUri)
               || (updateInfo.versionCode >= versionCode)) {

           // An equal version keeps its count and timestamp, so a repeated check for the same
           // version does not reopen the prompt early.
           if (updateInfo.versionCode > versionCode) { // 有新版本时，弹出计数重置。
               versionCode = updateInfo.versionCode;
               popTimes = 0;
               popTimeStamp = 0;
           }

           // The server priority becomes the pop limit even when the version is unchanged.
           maxPopTimes = updateInfo.priority;
           
           saveState();
        }
    }
    
}
