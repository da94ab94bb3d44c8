/*
 * Lazily creates one shared identity holder whose identity falls back to the shared none-identity
 * on first read. The type lookup goes through that same read, and login status is always reported
 * as false.
 */
package com.tencent.tms.picture.business.identity;

import com.tencent.tms.picture.model.login.IdentityInfo;
import com.tencent.tms.picture.model.login.NoneIdentityInfo;

/**身份认证*/
public class IdentityManager {

	private static IdentityManager instance;

	/** 身份实例 */
	private IdentityInfo identityInfo;
	/** 线程同步*/
	private Object lock = new Object();
	
	/**
	 * Synchronized on the class so onInit runs once, right after the single instance is built.
	 */
	public static synchronized IdentityManager getInstance(){
		if (instance == null) {
			instance = new IdentityManager();
			instance.onInit();
		}
		return instance;
	}

	/**初始化*/
	public void onInit(){
		//do nothing
	}

	public IdentityInfo getIdentityInfo(){
		synchronized (lock) {
			if(identityInfo == null){
				identityInfo = NoneIdentityInfo.getInstance();
			}
			return identityInfo;
		}
	}
	/** 获取身份类型 */
	public int getIdentityType() {
		return getIdentityInfo().getType();
	}

	/** 是否已登录 */
	public boolean isLoggedIn() {
		return false;
	}
}
