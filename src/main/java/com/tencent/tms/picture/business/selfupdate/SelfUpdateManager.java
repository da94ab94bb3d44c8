/*
 * A singleton that asks the server for a newer app version and decides whether to prompt the user.
 * requestUpdate sends a CheckSelfUpdateRequest with the manager as its listener. The result
 * callbacks cache the raw response, store the newest version code and force flag in AppSettings,
 * and update the shared PopupState and ExitState. They then post Runnables to the TaskRunner that
 * notify weakly held listeners or show toasts. The manualCheck flag, set when the request is sent,
 * decides whether a result is announced by toast, and shouldPromptUpdate combines it with the
 * stored values and the pop state.
 */
package com.tencent.tms.picture.business.selfupdate;

import Image.CmdCheckSelfUpdateRsp;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.component.app.SystemEventManager;
import com.tencent.component.db.EntityManager;
import com.tencent.component.event.EventDispatcher;
import com.tencent.component.net.NetworkMonitor;
import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolRequestListener;
import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.Global;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.business.notification.PushMessageManager;
import com.tencent.tms.picture.cache.EntityManagerCache;
import com.tencent.tms.picture.model.selfupdate.SelfUpdateCacheModel;
import com.tencent.tms.picture.protocol.ImageProtocolManager;
import com.tencent.tms.picture.protocol.request.CheckSelfUpdateRequest;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelfUpdateManager implements ProtocolRequestListener {

    /**
     * The latest server result. It stays null until a check succeeds or getUpdateInfo restores it
     * from the cache, and the Runnables and the network listener read it directly.
     */
    SelfUpdateInfo updateInfo = null;
    private int retryCount = 0;
    private int selfVersionCode = 0;
    /**
     * Set from shouldNotifyResult when a request is sent. The result handlers clear it once they
     * have told the user, and recordPop clears it too.
     */
    private boolean manualCheck = false;
    /**
     * Only SILENT lets the network listener start background checks.
     */
    SelfUpdateType updateType = SelfUpdateType.SILENT;
    private boolean downloading = false;
    private boolean suppressPrompt = false; // is prompt suppressed
    /**
     * Set by checkUpdateManually, whose requests are forced; the forced result branches reset it
     * to false.
     */
    private boolean manualRequest = false;

    private static SelfUpdateManager instance;

    /**
     * Listeners are held weakly, so a listener that is collected without removing itself is
     * skipped rather than kept alive; its cleared reference stays in the list.
     */
    private ArrayList<WeakReference<SelfUpdateListener>> listeners = new ArrayList<WeakReference<SelfUpdateListener>>();

    private NetworkMonitor.ConnectivityChangeListener connectivityListener = new SelfUpdateNetworkListener(
            this);

    /**
     * A cache table that holds the last successful response; onRequestSucessed deletes all rows
     * before saving one.
     */
    private EntityManager<SelfUpdateCacheModel> cacheStore =
            EntityManagerCache.getInstance(AstApp.getInstance())
                    .<SelfUpdateCacheModel> entityManager(SelfUpdateCacheModel.class,
                            "update_info_cache");
    private EventDispatcher eventDispatcher;
    
    /**
     * These are static but assigned in the private constructor, so they exist only after
     * getInstance has run once.
     */
    private static PopupState popupState;
    private static ExitState exitState;

    private SelfUpdateManager() {
        eventDispatcher = AstApp.getInstance().getEventDispatcher();
        selfVersionCode = DeviceUtils.getSelfVersionCode();
        // Registering here means background Wi-Fi checks can start as soon as the singleton
        // exists.
        SystemEventManager.getInstance().registerNetWorkListener(connectivityListener);
        
        popupState = new PopupState(this);
        exitState  = new ExitState(this);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static SelfUpdateManager getInstance() {
        if (instance == null) {
            instance = new SelfUpdateManager();
        }

        return instance;
    }

    public void addListener(SelfUpdateListener listener) {
        // Duplicates are found by identity, so adding the same listener twice keeps one entry.
        for (WeakReference<SelfUpdateListener> l : listeners) {
            if (l != null && (l.get() == listener)) {
                return;
            }
        }

        listeners.add(new WeakReference<SelfUpdateListener>(listener));
    }

    public void removeListener(SelfUpdateListener listener) {
        for (WeakReference<SelfUpdateListener> l : listeners) {
            if (l != null && (l.get() == listener)) {
                // Breaking right after the remove stops the for-each iterator before it can detect
                // the change to the list and throw ConcurrentModificationException.
                listeners.remove(l);
                break;
            }
        }
    }
    
    /**
     * Opens apkUrl with an ACTION_VIEW intent and does nothing when no update info is held.
     * FLAG_ACTIVITY_NEW_TASK is needed because the application context, not an activity, starts
     * the intent.
     */
    public boolean openUpdatePage(SelfUpdateType type) {
    	if(updateInfo != null) {
    		Uri uri = Uri.parse(updateInfo.apkUrl);
    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		AstApp.getInstance().startActivity(intent);
    	}
    	
    	return false;
    }

    /**
     * A manual check is a forced request with manualCheck off, so its results reach listeners
     * through Runnables instead of toasts.
     */
    public int checkUpdateManually() {
    	manualRequest = true;
        return requestUpdate(false, true);
    }

    public void checkUpdate(boolean shouldNotifyResult) {
    	requestUpdate(shouldNotifyResult, false);
    }

    public int requestUpdate(boolean shouldNotifyResult, boolean isForceUpdate) {
        // Each request overwrites manualCheck with its own shouldNotifyResult, and the handlers
        // read this flag rather than the request when deciding on toasts.
        setManualCheck(shouldNotifyResult);
        AppSettings.getInstance().putValue("update_force_downloading", false);
        CheckSelfUpdateRequest request = new CheckSelfUpdateRequest(null, Global.getVersionCode(),
                AstApp.getInstance().getPackageName(), isForceUpdate);
        request.setProtocolRequestListener(this);
        return ImageProtocolManager.getInstance().send(request);
    }


    /**
     * Set the information for this update from the server.
     * 1. If not a force update, the popup state is updated as well.
     *
     * @param info Information from the server to indicate whether an update should be executed.
     */
    public void setUpdateInfo(SelfUpdateInfo info) {
        // A null info makes the next check throw NullPointerException; onRequestSucessed passes it
        // only a converted, non-null response.
        this.updateInfo = info;

        // Reads the new info's own flag: onRequestSucessed calls this method before it writes the
        // new "update_force".
        if(!updateInfo.forceUpdate) {
            popupState.onUpdateInfoChanged(updateInfo);
        }
    }

    public SelfUpdateInfo getUpdateInfo() {
        if (updateInfo == null) {
            // Restores lazily: when nothing is in memory, the first cached response is converted,
            // so the info outlasts a restart until the next check replaces it.
            List<SelfUpdateCacheModel> cacheModels = cacheStore.findAll();

            if (cacheModels != null && cacheModels.size() > 0) {
                SelfUpdateCacheModel cacheModel = cacheModels.get(0);

                // A row whose cache object is not a CmdCheckSelfUpdateRsp leaves updateInfo null.
                if (cacheModel.mCache instanceof CmdCheckSelfUpdateRsp) {
                    updateInfo = toUpdateInfo((CmdCheckSelfUpdateRsp) cacheModel.mCache);
                }
            }
        }

        return updateInfo;
    }

    public String getAppName() {
        return AstApp.getInstance().getString(R.string.app_name);
    }

    public void setManualCheck(boolean check) {
        manualCheck = check;
    }

    public boolean isManualCheck() {
        return manualCheck;
    }

    /**
     * 是否应该提示弹框。
     * 1. 手动检查更新。
     * 2. 非手动检查，检查pop state的阈值，符合条件时才提示弹框。
     */
    public boolean shouldPromptUpdate() {
        // Both values come from AppSettings, which onRequestSucessed writes, not from updateInfo.
        boolean isForceUpdate = isForceUpdate();
        int newestVersionCode = getNewestVersionCode();
        
        // For example, with 100 installed and 105 stored as newest, a manual check prompts at
        // once. An automatic check needs updateInfo, plus either the force flag or valid info
        // whose pop is due while no download runs. With 100 stored as newest, nothing prompts.
        return
                // Manual check
                (isManualCheck() && (newestVersionCode > selfVersionCode))

                // Automatic check
                || ((newestVersionCode > selfVersionCode) && (updateInfo != null)
                && (isForceUpdate || ((updateInfo.valid)
                && popupState.isPopDue(newestVersionCode)
                && !downloading)));

    }

    /**
     * 当前是可更新准备就绪。
     * 1. 有新应用可更新。
     * 2. 后台popstate阈值检查通过。
     */
    public boolean isUpdateReady() {
        // The same as the automatic branch of shouldPromptUpdate, except that it ignores the force
        // flag, validity and downloading.
        return
                (getNewestVersionCode() > selfVersionCode) && (updateInfo != null)
                        && popupState.isPopDue(getNewestVersionCode());
    }
    
    public boolean isForceUpdate() {
        return AppSettings.getInstance().getBoolean("update_force", false);
    }
    
    public int getNewestVersionCode() {
        return AppSettings.getInstance().getInt("update_newest_versioncode", 0);
    }

    /**
     * Returns null for a null response. valid becomes true only here, since a newly constructed
     * SelfUpdateInfo has it false.
     */
    public static SelfUpdateInfo toUpdateInfo(CmdCheckSelfUpdateRsp rsp) {
        SelfUpdateInfo info = null;

        if (rsp != null) {
            info = new SelfUpdateInfo();

            info.appName = SelfUpdateManager.getInstance().getAppName();
            info.iconUrl = rsp.iconUrl;
            info.versionCode = rsp.versionCode;
            info.versionName = rsp.versionName;
            info.publishTime = rsp.publishTime;
            info.newFeature = rsp.newFeature;
            info.apkUrl = rsp.apkUrl;
            info.fileSize = rsp.fileSize;
            info.apkMd5 = rsp.apkMd5;
            info.valid = true;
            
            // pop information
            info.popupTitle   = rsp.popWindowTitle;
            info.popupContent = rsp.popWindowContent;
            // force arrives as an int, and only the value 1 means forced.
            info.forceUpdate  = (rsp.force == 1);
            
        }

        return info;
    }

    @Override
    public void onRequestSucessed(int seqno, ProtocolRequest request, ProtocolResponse response) {
        // Forced requests come from checkUpdateManually, and this flag chooses which branch
        // reports the result.
        boolean isForceUpdate = ((CheckSelfUpdateRequest)request).isForceUpdate();
        
        if ((response.getBusiResponse() != null)
                && (((CmdCheckSelfUpdateRsp) response.getBusiResponse()).ret != -1)) {
            SelfUpdateInfo info = SelfUpdateManager
                    .toUpdateInfo((CmdCheckSelfUpdateRsp) response.getBusiResponse());
            int localVersion = Global.getVersionCode();
            // Old rows are deleted first, so the cache holds only this response, which is the one
            // getUpdateInfo restores.
            cacheStore.deleteAll();

            SelfUpdateCacheModel cacheModel = new SelfUpdateCacheModel();
            cacheModel.mCache = (CmdCheckSelfUpdateRsp) response.getBusiResponse();
            cacheStore.save(cacheModel);
            // PopupState moves to the new version here, before shouldPromptUpdate runs below. For
            // example, going from 100 to 105 resets popTimes and popTimeStamp to 0, so
            // isPopDue(105) is true.
            setUpdateInfo(info);
            
            // Only a version above the installed one counts as an update; installed 100 with
            // server 100 falls through to the branches below.
            if (updateInfo.versionCode > localVersion) {
                AppSettings.getInstance().putValue("update_force", updateInfo.forceUpdate);
                AppSettings.getInstance().putValue("update_newest_versioncode", updateInfo.versionCode);
                
                // The exit record restarts on every such response, including a repeat of the same
                // version.
                SelfUpdateManager.getInstance().getExitState().resetForVersion(updateInfo.versionCode);
                // Listeners run later on the TaskRunner and read updateInfo at that point.
                TaskRunner.getInstance().post(new UpdateFoundNotifier(this, request, response));
                // A check the user did not start, with no page in front to listen, is announced by
                // the update push; tapping it brings the prompt back.
                if (!isManualCheck() && listeners.isEmpty() && shouldPromptUpdate()) {
                    PushMessageManager.getInstance().showUpdatePush(updateInfo);
                }
            } else if (isForceUpdate) {
                TaskRunner.getInstance().post(new ManualCheckNotifier(this, request, response));
                
                if (manualRequest) {
                	manualRequest = false;
                }
                
                return;
            } else {
                // Resetting the stored values makes shouldPromptUpdate see the newest version
                // equal to the installed one, so it will not prompt.
                AppSettings.getInstance().putValue("update_force", false);
                AppSettings.getInstance().putValue("update_newest_versioncode", localVersion);
                
                // Notifier for manual request
                if (SelfUpdateManager.getInstance().isManualCheck()) {
                    TaskRunner.getInstance().post(new NoUpdateToast(this));
                    SelfUpdateManager.getInstance().setManualCheck(false);
                }
            }
            
            if (manualRequest) {
            	manualRequest = false;
            }
            
        } else if (!isForceUpdate) {
            if (SelfUpdateManager.getInstance().isManualCheck()) {
                SelfUpdateManager.getInstance().setManualCheck(false);

                TaskRunner.getInstance().post(new NoUpdateToast(this));
            }
        } else {
            // A forced check reports the empty result to its listeners instead.
            TaskRunner.getInstance().post(new ManualCheckNotifier(this, request, response));
            manualRequest = false;
        }
    }

    @Override
    public void onRequestFailed(int seqno, ProtocolRequest request, ProtocolResponse response) {
        // Forced failures go to the listeners. A non-forced failure toasts only for a check that
        // asked for notification, and the text depends on the result code.
        if(((CheckSelfUpdateRequest)request).isForceUpdate()) {
            TaskRunner.getInstance().post(new RequestFailedNotifier(this, request, response));
            
            if (manualRequest) {
            	manualRequest = false;
            }
        } else {
            if (SelfUpdateManager.getInstance().isManualCheck()) {
                TaskRunner.getInstance().post(new RequestErrorToast(this, response));
                SelfUpdateManager.getInstance().setManualCheck(false);
            }
        }
    }

    /**
     * Called from the posted Runnables; cleared weak references are skipped.
     */
    final void notifyListeners(int seqno, int resultCode, SelfUpdateInfo info) {
        for (WeakReference<SelfUpdateListener> l : listeners) {
            if (l != null && l.get() != null) {
                l.get().onUpdateResult(seqno, resultCode, info);
            }
        }
    }

    public PopupState getPopupState() {
        return popupState;
    }
    
    public ExitState getExitState() {
        return exitState;
    }
    
    public boolean isDownloading() {
        return downloading;
    }
    
    public void setSuppressPrompt(boolean suppress) {
        suppressPrompt = suppress;
    }
    
    /**
     * Update details converted from the server response; PopupState uses priority as the pop
     * limit.
     */
    public static class SelfUpdateInfo implements Serializable {
        public String appName;
        public String iconUrl;
        public int versionCode;
        public String versionName;
        public long publishTime;
        public String newFeature;
        public String apkUrl;
        public long fileSize;
        public long silentFileSize;
        public String apkMd5;
        public ArrayList<String> tags = new ArrayList<String>();
        public String extraInfo = null;
        public boolean valid = false;
        
        public int priority = 1;  // default prority value
        public long lastShownTime = 0; // last shown time
        
        // pop-up information for self-update
        public String popupTitle = null;
        public String popupContent = null;
        public boolean forceUpdate = false;
        
        public boolean isSilent() {
            // Always false, so getDownloadSize returns fileSize.
            return false;
        }

        public long getDownloadSize() {
            return isSilent() ? silentFileSize : fileSize;
        }
    }

    public static enum SelfUpdateType {
        NORMAL, FORCE, SILENT
    }
}
