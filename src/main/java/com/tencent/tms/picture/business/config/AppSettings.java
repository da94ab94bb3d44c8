/*
 * Keeps app settings as string key/value pairs in one process-wide instance, loading every stored
 * pair through SettingHelper into an in-memory map when that instance is built. Reads look only at
 * the map and fall back to the caller's default turned into text with String.valueOf, so the typed
 * getters parse either the stored string or the default's text. Writes go to the store first
 * (update for a key already in the map, add for a new one) and then to the map, which keeps the
 * map current for later reads.
 */
package com.tencent.tms.picture.business.config;

import com.tencent.tms.picture.model.setting.SettingHelper;

import java.util.concurrent.ConcurrentHashMap;

public class AppSettings {
	private static volatile AppSettings instance = null;
	/**
	 * In-memory mirror of the store, filled by loadAll; a key found here is the test for whether
	 * putValue updates or adds.
	 */
	private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();
	private SettingHelper settings;

	private AppSettings() {
		settings = new SettingHelper();
		loadAll();
	}

	/**
	 * Builds the instance lazily under the class lock, so the full load in the constructor runs
	 * once per process.
	 */
	public static synchronized AppSettings getInstance() {
		if (null == instance) {
			instance = new AppSettings();
		}
		return instance;
	}

	public void loadAll() {
		settings.getAll(cache);
	}

	public boolean getBoolean(String key, boolean def) {
		String value = getValue(key, def);
		return Boolean.parseBoolean(value);
	}

	public int getInt(String key, int def) {
		String value = getValue(key, def);
		// A stored value that is not a decimal int makes Integer.valueOf throw
		// NumberFormatException; the default itself always parses, e.g. def 0 becomes "0" and back
		// to 0.
		return Integer.valueOf(value);
	}

	public byte getByte(String key, byte def) {
		String value = getValue(key, def);
		return Byte.valueOf(value);
	}

	public long getLong(String key, long def) {
		String value = getValue(key, def);
		return Long.valueOf(value);
	}

	public String getString(String key, String def) {
		return getValue(key, def);
	}

	/**
	 * A missing key returns the default's text, so a null default gives the string "null".
	 */
	public String getValue(String key, Object def) {
		if (cache.containsKey(key)) {
			return cache.get(key);
		}
		return String.valueOf(def);
	}

	public boolean putValue(String key, Object val) {
		if (cache.containsKey(key)) {
			settings.update(key, String.valueOf(val));
		} else {
			settings.add(key, String.valueOf(val));
		}
		cache.put(key, String.valueOf(val));
		// Always returns true; the store calls report nothing back here.
		return true;
	}

	public String getChannelId() {
		return getString("channel_id", "NA");
	}

	public void setChannelId(String id) {
		putValue("channel_id", id);
	}

	public int getServerAddress() {
		return getInt("server_address", 0);
	}

	public void setServerAddress(int address) {
		putValue("server_address", address);
	}

	/**
	 * Protocol server URL that replaces the built-in hosts; empty (the default) keeps them.
	 */
	public String getServerUrl() {
		return getString("server_url", "");
	}

	public void setServerUrl(String url) {
		putValue("server_url", url);
	}

	public int getReportSize(byte stType) {
		// The key carries the type byte, e.g. stType 3 reads "report_size_3" and falls back to
		// 100.
		return getInt("report_size_" + stType, 100);
	}

	public int getReportInterval() {
		return getInt("ST_report_interval", 360);
	}

	public byte getReportNetType(byte stType) {
		return getByte("report_netType_" + stType, (byte) 0x7);
	}

	public void setPopInfo(String popInfo) {
		putValue("key_selfupdate_popInfo", popInfo);
	}

	public String getPopInfo() {
		return getString("key_selfupdate_popInfo", "");
	}

	public void setExitInfo(String exitInfo) {
		putValue("key_selfupdate_exitInfo", exitInfo);
	}

	public String getExitInfo() {
		return getString("key_selfupdate_exitInfo", "");
	}

}
