package com.tencent.tms.picture.model.notification;

import java.io.Serializable;

/**
 * One push message. It travels in the status event's Bundle, hence Serializable. A subType of -1
 * means none.
 */
public class PushInfo implements Serializable {
	public long id;
	public String title;
	public String content;
	public String actionUrl;
	public String minorActionUrl;
	public byte pushTemplate;
	public int subType = -1;
	public int type;
	public PushIconInfo logoIcon;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public byte getPushTemplate() {
		return pushTemplate;
	}

	public int getSubType() {
		return subType;
	}

	public int getType() {
		return type;
	}

	public PushIconInfo getLogoIcon() {
		return logoIcon;
	}
}
