/*
 * Lazily created, synchronized singleton identity with login type 0, session type 0 and a null app
 * id. Its setters change the one shared instance.
 */
package com.tencent.tms.picture.model.login;

/**
 * 
 * 用户Identity信息
 */
public class NoneIdentityInfo extends IdentityInfo {
	private static NoneIdentityInfo instance=null;
	public  static synchronized NoneIdentityInfo getInstance(){
		if(instance==null){
			instance=new NoneIdentityInfo();
		}
		
		return instance;
	}
	
    private NoneIdentityInfo() {
    	super(0, null, 0);
	}
}
