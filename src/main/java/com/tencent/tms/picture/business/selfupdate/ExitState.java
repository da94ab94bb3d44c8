/*
 * Holds the self-update exit record: a target version code, a pop counter, and the click-later and
 * manual-check flags. The record is stored in AppSettings as one URI string whose query parameters
 * carry those values. The constructor sets the defaults and then loads the stored string, which
 * overwrites only the fields whose parameters are present. resetForVersion and setClickLater
 * change fields and then write the whole URI back, so every save stores all four values.
 */
package com.tencent.tms.picture.business.selfupdate;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.app.DLog;
import com.tencent.tms.picture.business.config.AppSettings;

/**
 * Self-Update exit information.  
 * <p>Since it is formatted as URI, we assign a URI called "selfUpdate://exitInfo",
 * which represents the basic exit state of self-update module.
 * @see SelfUpdateManager
 */
public class ExitState {
    public int   versionCode;
    public int   popTimes;
    
    public boolean clickLater;
    public boolean manualCheck;
    public String infoUri;

    final SelfUpdateManager owner;
    
    public ExitState(SelfUpdateManager owner) {
    	this.owner = owner;
    	
        versionCode  = 0;
        popTimes     = 0;
        clickLater   = false;
        manualCheck  = false;
        
        loadState();
    }

    /**
     * Load state
     */
    private void loadState() {
        // Parsing reads infoUri, so the stored string must be loaded first.
        loadInfoUri();    
        parseState();
        
        // output DLog
        DLog.e("jdoe", "exitInfo = " + infoUri);
    }
    
    /**
     * Load exit information
     */
    public void loadInfoUri() {
        infoUri = AppSettings.getInstance().getExitInfo();
    }
    
    /**
     * Parse exit information from URI
     */
    private void parseState() {
        // An empty or absent record leaves the constructor's defaults in place.
        if (!TextUtils.isEmpty(infoUri)) {
            Uri uri = Uri.parse(infoUri);

            if (uri.getQueryParameter("versionCode") != null) {
                // A non-numeric value makes Integer.valueOf throw NumberFormatException, and that
                // exception escapes the constructor.
                versionCode = Integer.valueOf(uri.getQueryParameter("versionCode"));
            }

            if (uri.getQueryParameter("popTimes") != null) {
                popTimes = Integer.valueOf(uri.getQueryParameter("popTimes"));
            }
            
            if (uri.getQueryParameter("isClickLater") != null) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text
                // gives false.
                clickLater = Boolean.valueOf(uri.getQueryParameter("isClickLater"));
            }

            if (uri.getQueryParameter("isManualCheck") != null) {
                manualCheck = Boolean.valueOf(uri.getQueryParameter("isManualCheck"));
            }

        }
    }

    /**
     * Starts the record fresh for a newly reported version. For example, resetForVersion(205)
     * stores versionCode=205&popTimes=0&isClickLater=false&isManualCheck=false.
     */
    public void resetForVersion(int newVersionCode) {
        versionCode = newVersionCode;
        popTimes = 0;
        clickLater = false;
        manualCheck = false;
        
        saveState();
    }
    
    public void setClickLater(boolean isClickLater) {
        clickLater = isClickLater;
        
        saveState();
    }
    
    private void saveState() {
        AppSettings.getInstance().setExitInfo(buildUri());
    }
    
    private String buildUri() {
        // These parameter names must match the ones read in parseState, or a saved value will not
        // be read back.
        return "selfUpdate://exitInfo" + "?versionCode=" + versionCode 
                + "&popTimes="     + popTimes
                + "&isClickLater=" + clickLater
                + "&isManualCheck=" + manualCheck;
    }
}
