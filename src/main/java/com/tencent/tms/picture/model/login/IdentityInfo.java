/*
 * Abstract base for a user's identity. The login type, app id and session type come from the
 * constructor and have no setters, while the user id, token and refresh token are set later.
 */
package com.tencent.tms.picture.model.login;

/**
 * 
 * 用户Identity信息
 */
public abstract class IdentityInfo {
    protected String userId;

    protected String token;

    protected String refreshToken;

    protected String appId;

    protected int type;
    
    protected int sessionType;

    public IdentityInfo(int loginType, String appId, int sessionType) {
    	type = loginType;
    	this.appId = appId;
    	this.sessionType=sessionType;
	}
    
    public int getSessionType(){
    	return sessionType;
    }
    
    /**
     * Null reads back as an empty string, so NoneIdentityInfo, which passes a null app id, yields
     * "".
     */
    public String getAppId(){
    	return (appId == null)?"":appId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return (userId == null)?"":userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Unlike the app id and user id getters, this returns null when the token was never set.
     */
    public String getToken() {
        return token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    
    public int getType() {
        return type;
    }

}
