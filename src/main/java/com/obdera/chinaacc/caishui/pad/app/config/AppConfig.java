/*
 * Reads and writes app settings and session values in the inherited SharedPreferences, and every
 * setter commits before returning. One shared instance comes from getInstance, and each setting
 * pairs a fixed key with a default used while the key is absent.
 */
package com.obdera.chinaacc.caishui.pad.app.config;

import android.content.SharedPreferences;

/**
 * 应用的偏好设置：会话缓存和设置页面的各项设置。
 * 与DownloadPrefs共用同一个SharedPreferences文件，"downloadcheck"和"download_video_type"在这里写入、由DownloadPrefs读取。
 */
public class AppConfig extends com.obdera.frame.task.AppConfig {

	/**
	 * Created lazily under the class lock, so concurrent first calls still share one instance.
	 */
	private static AppConfig instance;

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public String readString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void writeString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public boolean readBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void writeBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}

	/**
	 * 清除所有"extra-"开头的会话缓存
	 * 
	 * @return 清除前缓存的用户名
	 */
	public String clearCache() {
		// Read before the loop because "extra-username" starts with "extra-" and is removed with
		// the rest. When no user name was cached the result is empty.
		String userName = preferences.getString("extra-username", "");
		// All removals go into one editor and one commit. Keys such as "uid", "playmode" and the
		// "cwarekey-" entries do not start with "extra-" and survive clearing.
		SharedPreferences.Editor editor = preferences.edit();
		for (String key : preferences.getAll().keySet()) {
			if (key.startsWith("extra-")) {
				editor.remove(key);
			}
		}
		editor.commit();
		return userName;
	}

	/**
	 * 最近登录的用户编号
	 */
	public void setUid(String uid) {
		writeString("uid", uid);
	}

	public String getUserId() {
		return readString("uid", "");
	}

	/**
	 * 默认播放格式：0视频，1音频
	 */
	public void setPlayMode(int mode) {
		preferences.edit().putInt("playmode", mode).commit();
	}

	public int getPlayMode() {
		// An unset play mode reads as 0.
		return preferences.getInt("playmode", 0);
	}

	/**
	 * 点播颜色渲染：0为RGB565，1为RGBA8888，未设置时为-1
	 */
	public void setColorDepth(int depth) {
		preferences.edit().putInt("colordepth", depth).commit();
	}

	public int getColorDepth() {
		return preferences.getInt("colordepth", -1);
	}

	/**
	 * 是否只在WiFi下播放
	 */
	public void setPlayEnabled(boolean enabled) {
		writeBoolean("playcheck", enabled);
	}

	public boolean isWifiOnly() {
		// Shares the "playcheck" key with setPlayEnabled, and reads true when nothing was saved.
		return readBoolean("playcheck", true);
	}

	/**
	 * 是否只在WiFi下下载，由DownloadPrefs.isDownloadCheck读取
	 */
	public void setDownloadEnabled(boolean enabled) {
		writeBoolean("downloadcheck", enabled);
	}

	public void setCacheEnabled(boolean enabled) {
		writeBoolean("cachecheck", enabled);
	}

	/**
	 * 是否播放高清视频："1"是，"0"否
	 */
	public void setHdVideo(String type) {
		writeString("play_video_type", type);
	}

	public String getPlayVideoType() {
		// Stored as a string rather than a boolean, so callers compare it with "1". An unset value
		// reads "0".
		return readString("play_video_type", "0");
	}

	/**
	 * 是否下载高清视频："1"是，"0"否，由DownloadPrefs.getDownloadVideoType读取
	 */
	public void setHdDownload(String type) {
		writeString("download_video_type", type);
	}

	/**
	 * 是否使用系统播放器（不使用变速插件）
	 */
	public void setUseSystemPlayer(boolean use) {
		writeBoolean("usesystemplayer", use);
	}

	public boolean isUseSystemPlayer() {
		return readBoolean("usesystemplayer", false);
	}

	/**
	 * 播放速度档位：1为1.0X，2为1.2X，3为1.5X，4为1.8X
	 */
	public void setSpeedMode(int mode) {
		preferences.edit().putInt("speedmode", mode).commit();
	}

	public int getSpeedMode() {
		// An unset speed mode reads as 1.
		return preferences.getInt("speedmode", 1);
	}

	/**
	 * 章节标题显示方式，"1"时显示章节编号
	 */
	public String getTitleMode() {
		// There is no setter for "titlemode" here, so it reads "0" until something else writes it.
		return readString("titlemode", "0");
	}

	/**
	 * 记下播放页的帮助提示已关闭
	 */
	public void setTipClosed() {
		writeBoolean("tipclosed", true);
	}

	/**
	 * 保存课件的解密key
	 */
	public void saveCwareKey(String cwareId, String key) {
		// One entry per courseware id, so saving again for the same id overwrites the earlier key.
		writeString("cwarekey-" + cwareId, key);
	}

	public String getPersonalKey(String cwareId) {
		// Returns an empty string when no key was saved for that id.
		return readString("cwarekey-" + cwareId, "");
	}

	/**
	 * 课件导入目录
	 */
	public void setSavedPath(String path) {
		writeString("importpath", path);
	}

	public String getImportPath(String defaultPath) {
		// The caller's default applies only until setSavedPath has stored a path.
		return readString("importpath", defaultPath);
	}

	/**
	 * 最近一次启动应用的时间（毫秒）
	 */
	public void setLaunchTime(long time) {
		preferences.edit().putLong("launchtime", time).commit();
	}

	public long getLaunchTime() {
		// 0 means no launch time has been saved.
		return preferences.getLong("launchtime", 0);
	}
}
