package com.tencent.component.utils.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import com.tencent.component.debug.TraceLevel;
import com.tencent.tms.picture.app.AstApp;

/**
 * Trace settings kept in the "trace_config" preferences; a listener hears when one changes.
 */
public class TraceConfig {
	private static final String PREFS_NAME = "trace_config";
	private static final String KEY_FILE_TRACE_LEVEL = "debug.file.tracelevel";
	private static final long MAX_FILE_SIZE = 1024 * 1024;

	private static volatile TraceConfig instance;

	private final SharedPreferences prefs;

	private TraceConfig(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static TraceConfig getInstance() {
		if (instance == null) {
			synchronized (TraceConfig.class) {
				if (instance == null) {
					instance = new TraceConfig(AstApp.getInstance());
				}
			}
		}
		return instance;
	}

	/**
	 * The preferences keep listeners weakly, so the caller must keep the listener alive.
	 */
	public void addListener(OnSharedPreferenceChangeListener listener) {
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}

	public int getFileTraceLevel() {
		return prefs.getInt(KEY_FILE_TRACE_LEVEL, TraceLevel.ALL);
	}

	/**
	 * The level a new file tracer starts at.
	 */
	public int getTraceLevel() {
		return getFileTraceLevel();
	}

	public long getMaxFileSize() {
		return MAX_FILE_SIZE;
	}
}
