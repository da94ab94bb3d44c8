/*
 * Holds the query-parameter names used in links; UriRouter reads selflink, sdcardlink, uin, cfr
 * and via through these fields and builds its link suffixes from them. The fields are public,
 * static and not final, so any code can reassign a name and change what later lookups read.
 */
package com.tencent.tms.picture.business.link;

public class LinkParams {
	public static String appId = "appid";
	public static String apkId = "apkid";
	public static String packageName = "pname";
	public static String appName = "appname";
	public static String opList = "oplist";
	public static String uuid = "uuid";
	public static String verifyType = "verifytype";
	public static String versionCode = "versioncode";
	public static String sngAppId = "sngappid";
	public static String via = "via";
	public static String actionType = "actiontype";
	public static String taskId = "taskid";
	public static String hostPackageName = "hostpname";
	public static String hostChannel = "hostchannel";
	public static String hostVersionCode = "hostversioncode";
	public static String url = "url";
	public static String openId = "openid";
	public static String accessToken = "access_token";
	public static String actionFlag = "actionflag";
	public static String fromAction = "from_action";
	public static String fromNotification = "from_notification";
	
	public static String cfr = "cfr";

	public static String uin = "uin";
	public static String uinType = "uintype";
	
	public static String code = "code";
	public static String mmToken = "mmtoken";

	public static String channelId = "channelid";
	
	/**
	 * UriRouter treats a link without selflink, or one with a non-empty sdcardlink, as needing the
	 * extra activity tag.
	 */
	public static String selfLink = "selflink";

	public static String sdcardLink = "sdcardlink";
	
	public static String encryptData = "encryptdata";
	
	/** 是否从PUSH通知上点击进入的flg */
	public static String isFromPushClick = "is_from_push_click";
	
	public static String scrollGroup = "scrollgroup";
	
	public static String sdkId = "sdkid";
	
	public static  String grayVersionCode = "gray_versioncode";

    public static String pageCallFromInstall="page_call_from_install";
}
