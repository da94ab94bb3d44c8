/*
 * Holds process-wide settings and builds the report key. AstApp.onCreate calls init once; it
 * decides the build stage, reads the channel, pid and version name, and may gather terminal info.
 * It then builds the qua string and starts UploadTask on a background thread. The getters for qua,
 * channel and terminal info build their value when it is missing, so a call before init still
 * returns a value. Order matters: appStatus and the channel must be set before buildQua reads
 * them.
 */
package com.tencent.tms.picture.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.component.app.DLog;
import com.tencent.component.utils.DebugUtil;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.FileUtil;
import com.tencent.component.utils.TemporaryThreadManager;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.format.ReportKeyBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import store.TerminalInfo;

public class Global {

	public static final boolean DEBUG_MODE = isDevBuild();

	public static AppStatus appStatus = AppStatus.OFFICIAL;
	private static String pid = "";
	private static TerminalInfo terminalInfo;
	private static String buildChannel = "";
	private static String channel;
	private static String fullVersion;
	private static String qua;

	private static boolean initialized = false;

	public static void init() {
		// Runs only while initialized is false; the flag is set last, so if a step throws, the
		// next call runs the whole sequence again.
		synchronized ("NA") {
			if (!initialized) {
				if (DebugUtil.isDebuggable()) {
					appStatus = AppStatus.DEV;
				} else {
					appStatus = AppStatus.OFFICIAL;
				}
				
				// Device utilities are set up before initTerminalInfo and buildQua, which read
				// device ids and the screen size from them.
				DeviceUtils.init(AstApp.getInstance());
				initChannel();
				readPid();
				initVersionName();

				// Terminal info is gathered here only when no pid was read; otherwise
				// getTerminalInfo builds it on first call.
				if (TextUtils.isEmpty(pid)) {
					initTerminalInfo();
				}
				buildQua();
				startBackgroundTask();
				initialized = true;
			}
		}
	}

	public static boolean isDevBuild() {
		return appStatus == AppStatus.DEV;
	}

	public static String getQua() {
		if (qua == null) {
			buildQua();
		}

		return qua;
	}

	public static final TerminalInfo getTerminalInfo() {
		synchronized (Global.class) {
			// The lock is taken here and again inside initTerminalInfo; Java locks are reentrant,
			// so nesting does not block.
			if (terminalInfo == null) {
				initTerminalInfo();
			}

			return terminalInfo;
		}
	}

	public static String getPid() {
		return pid;
	}

	/**
	 * Maps the stage to the type field: DEV gives "DEV", GRAY gives "P" and OFFICIAL gives an
	 * empty string. The result is stored in qua, so later getQua calls reuse it.
	 */
	private static void buildQua() {
		ReportKeyBuilder builder = new ReportKeyBuilder();

		String type;

		switch (appStatus) {
			case DEV:
				type = "DEV";
				break;

			case GRAY:
				type = "P";
				break;

			case OFFICIAL:
				type = "";
				break;

			default:
				type = "DEV";
		}

		builder.setPrefix("TMSP");
		builder.setCode(getBuildNo());
		builder.setType(type);

		builder.setChannel(getChannel());
		builder.setVersion(getOsVersion());
		builder.setWidth(DeviceUtils.currentDeviceHeight);
		builder.setHeight(DeviceUtils.currentDeviceWidth);
		builder.setTag(getDeviceModel());
		
		// 版本号
		builder.setVersionCode(String.valueOf(getVersionCode()));

		qua = builder.buildReportKey();
		DLog.d("Config", "qua:" + qua);
	}

	public static String getBuildNo() {
		// The build number is a fixed string; if it contains the text BuildNo, "0000" is returned
		// instead, so with "16" the result is "16".
		String obfuscateCode = "16";
		if (obfuscateCode.contains("BuildNo")) {
			return "0000";
		}

		return obfuscateCode;
	}

	public static int getVersionCode() {
		return DeviceUtils.getSelfVersionCode();
	}

	public static String getChannel() {
		// An empty channel triggers another read. If channel.ini has an empty first line,
		// initChannel stores "" and every call reads again.
		if (TextUtils.isEmpty(channel)) {
			initChannel();
		}

		return channel;
	}

	/**
	 * Joins the release name and the API level with "_", e.g. release 4.4.2 on API 19 gives
	 * "4.4.2_19"; an empty release gives "NA_19".
	 */
	public static String getOsVersion() {
		StringBuffer sb = new StringBuffer();

		String version = Build.VERSION.RELEASE;

		if (TextUtils.isEmpty(version)) {
			sb.append("NA");
		} else {
			sb.append(version);
		}

		version = sb.append("_")
				.append(Build.VERSION.SDK_INT).toString();

		return version;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Keeps only characters above space that are not / _ & | or -, e.g. "Galaxy S-4" becomes
	 * "GalaxyS4"; empty or null input gives "NA". Because underscores are dropped, the "_" joining
	 * brand and model in getDeviceModel is the only one in the result.
	 */
	private static StringBuffer sanitize(String str) {
		StringBuffer sb = new StringBuffer();

		if (TextUtils.isEmpty(str)) {
			sb.append("NA");
		} else {
			char[] arr = str.toCharArray();

			for (int i = 0; i < arr.length; i++) {
				if (arr[i] > ' ' && arr[i] != '/' && arr[i] != '_'
						&& arr[i] != '&' && arr[i] != '|' && arr[i] != '-') {
					sb.append(arr[i]);
				}
			}
		}
		return sb;
	}

	private static String getDeviceModel() {
		StringBuffer sb = new StringBuffer();
		sb.append(sanitize(Build.BRAND));
		sb.append("_");
		sb.append(sanitize(Build.MODEL));

		return sb.toString();
	}

	/**
	 * Reads files/.pid in app storage; a missing or empty file, or the text "NA", leaves pid as
	 * the empty string.
	 */
	private static void readPid() {
		String pidPath = AstApp.getInstance().getFilesDir().getAbsolutePath() + "/.pid";
		String pidInFile = FileUtil.read(pidPath);

		if (!TextUtils.isEmpty(pidInFile)) {
			if (!pidInFile.equals("NA")) {
				pid = pidInFile;
			} else {
				pid = "";
			}
		} else {
			pid = "";
		}
	}

	private static void initTerminalInfo() {
		synchronized (Global.class) {
			// Checked again under the lock, so two racing callers build the info only once.
			if (terminalInfo == null) {
				String androidIdInPhone = DeviceUtils.getAndroidIdInPhone();
				String androidIdInSdCard = FileUtil.getAndroidIdInSdCard();
	
				terminalInfo = new TerminalInfo();
				terminalInfo.androidId = androidIdInPhone;
				terminalInfo.androidIdSdCard = androidIdInSdCard;
				terminalInfo.imei = DeviceUtils.getImei();
				terminalInfo.imsi = DeviceUtils.getImsi();
				terminalInfo.macAdress = DeviceUtils.getMacAddress();
	
				// The background write starts only when the phone has an android id and the SD
				// card copy is missing.
				if (!TextUtils.isEmpty(androidIdInPhone) && TextUtils.isEmpty(androidIdInSdCard)) {
					TemporaryThreadManager.get().start(new AidWriter(androidIdInPhone));
				}
			}
		}
	}

	private static void initVersionName() {
		String packageName = AstApp.getInstance().getPackageName();

		try {
			PackageInfo pInfo = AstApp.getInstance().getPackageManager()
					.getPackageInfo(packageName, 0);

			// Yields e.g. "1.2 build16"; if the package cannot be found, the value is "NA".
			fullVersion = new StringBuffer().append(pInfo.versionName)
					.append(" build").append(getBuildNo()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			fullVersion = "NA";
		}
	}

	private static void initChannel() {
		String channelId = AppSettings.getInstance().getChannelId();

		// A stored channel id wins unless it is empty, "NA" or "0".
		if (!TextUtils.isEmpty(channelId) && !channelId.equals("NA")
				&& !channelId.equals("0")) {
			channel = channelId;
			return;
		}

		AssetManager am = AstApp.getInstance().getAssets();
		InputStream is = null;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		String tmp = null;

		try {
			is = am.open("channel.ini");
			br = new BufferedReader(new InputStreamReader(is));
			tmp = br.readLine();

			if (tmp != null) {
				// Takes the text after the first "=" on the first line, e.g. "channel=1234" gives
				// "1234" and "a=b=c" gives "b"; a line without "=" gives "NA".
				String[] arr = tmp.split("=");

				if (arr == null || arr.length < 2) {
					sb.append("NA");
				} else {
					sb.append(arr[1]);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
			sb.append("NA");
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		channelId = sb.toString();
		// "0" or "NA" becomes channel "NA" and is not saved, so the file is read again on the next
		// initChannel; any other value is saved to settings.
		if ("0".equals(channelId) || "NA".equals(channelId)) {
			channel = "NA";
		} else {
			channel = channelId;
			AppSettings.getInstance().setChannelId(channelId);
		}
	}

	public static void startBackgroundTask() {
		TemporaryThreadManager.get().start(new UploadTask());
	}

	/**
	 * Returns the stored uuid when set. Otherwise it returns the CRC-32 of classes.dex inside the
	 * installed APK as uppercase hex, e.g. 0x1a2b gives "1A2B", without saving it; the result is
	 * null if the entry is missing or the file cannot be read.
	 */
	public static String getCrashUuid() {
		String uuid = AppSettings.getInstance().getValue("key_crash_st_uuid", (Object) "");

		if (TextUtils.isEmpty(uuid)) {
			String crc = null;
			String source = AstApp.getInstance().getApplicationInfo().sourceDir;
			ZipFile zf = null;

			try {
				zf = new ZipFile(source);
				ZipEntry ze = zf.getEntry("classes.dex");

				if (ze != null) {
					crc = Long.toHexString(ze.getCrc()).toUpperCase();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (zf != null) {
					try {
						zf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return crc;
		}

		return uuid;
	}
}
