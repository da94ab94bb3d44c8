/*
 * Reads and writes AstSettingInfo rows through an EntityManager fetched once in the constructor.
 * getAll copies every key and value into a caller's map, update rewrites the rows matching a key,
 * and add saves or updates one row.
 */
package com.tencent.tms.picture.model.setting;

import com.tencent.component.db.EntityManager;
import com.tencent.component.db.sql.WhereBuilder;
import com.tencent.tms.picture.cache.EntityManagerCache;
import com.tencent.tms.picture.app.AstApp;

import java.util.List;
import java.util.Map;

public class SettingHelper {

	private EntityManager<AstSettingInfo> settingManager;

	public SettingHelper() {
		settingManager = EntityManagerCache.getInstance(AstApp.getInstance())
				.entityManager(AstSettingInfo.class, "setting");
	}

	/**
	 * A null map is ignored, and keys already in the map are overwritten by the stored values.
	 */
	public void getAll(Map<String,String> result) {
		if (result == null) {
			return;
		}
		
		List<AstSettingInfo> list = settingManager.findAll();
		if (null != list && list.size()>0) {
			for (AstSettingInfo setting : list) {
				result.put(setting.mKey, setting.mValue);
			}
		}
	}

	public boolean update(String key, String value) {
		if(settingManager == null){
			return false;
		}
		AstSettingInfo info = new AstSettingInfo();
		info.mKey = key;
		info.mValue = value;
		WhereBuilder where = WhereBuilder.create();
		where.and("key", "=",key);
		settingManager.update(info, where);
		// True only means the manager existed; it does not report whether any row matched.
		return true;
	}

	public boolean add(String key, String value) {
		if(settingManager == null){
			return false;
		}
		AstSettingInfo info = new AstSettingInfo();
		info.mKey = key;
		info.mValue = value;
		settingManager.saveOrUpdate(info);
		return true;
	}
}
