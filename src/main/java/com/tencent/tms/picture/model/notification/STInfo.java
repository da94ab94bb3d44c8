/*
 * Plain mutable holder of reporting fields. The no-argument constructor keeps the field defaults,
 * while the five-argument one overwrites scene, sourceScene, slotId, actionId and extraData and
 * leaves the rest at their defaults.
 */
package com.tencent.tms.picture.model.notification;

/**
 * 
 * 存数通信需要传递的渠道,场景，子场景等信息。将这些需要填充的项目包装起来方便操作。
 *
 */
public class STInfo {
	public int scene = 2000;
	public int sourceScene = 2000;
	public String slotId = "-1";
	public long pushId;
	public boolean isImmediately = false;
	public String extraData;
	public int actionId;
	public String hostVersionCode;
	public String uin;
	public String via;
	public String cfr;
	public String expatiation;
	
	public STInfo() {
	}
	
	public STInfo(int scene, int sourceScene, String slotId,
			int actionId, String extraData) {
		this.scene = scene;
		this.sourceScene = sourceScene;
		this.slotId = slotId;
		this.actionId = actionId;
		this.extraData = extraData;
	}
}
