/*
 * Singleton over the preferences inherited from the task AppConfig, holding accumulated display
 * time, the last launch record and whether the member-level upload is still due. Each setter
 * commits at once.
 */
package com.obdera.frame.common;

import com.obdera.frame.task.AppConfig;

/**
 * 框架使用的偏好设置：界面显示总时长、启动记录、会员等级上传标志
 */
public class AppPreference extends AppConfig {

	private static AppPreference instance;

	public static synchronized AppPreference getInstance() {
		if (instance == null) {
			instance = new AppPreference();
		}
		return instance;
	}

	/**
	 * 累计的界面显示时长（秒），上传成功后清零
	 */
	public long getTotalDisplayTime() {
		return preferences.getLong("totaldisplaytime", 0);
	}

	public void setTotalDisplayTime(long seconds) {
		preferences.edit().putLong("totaldisplaytime", seconds).commit();
	}

	/**
	 * 最近一次启动的记录，格式为"设备标识#日期"
	 */
	public void setLaunchRecord(String record) {
		preferences.edit().putString("launchrecord", record).commit();
	}

	public String getLaunchRecord() {
		// Empty string when no launch has been recorded yet.
		return preferences.getString("launchrecord", "");
	}

	/**
	 * 联盟ID待上传：只有上传成功后才清除，之前一直为true
	 */
	public boolean isMemberLevelPending() {
		// Defaults to true, so on a fresh install the upload counts as pending until something
		// sets it to false.
		return preferences.getBoolean("memberlevelpending", true);
	}

	public void setMemberLevelPending(boolean pending) {
		preferences.edit().putBoolean("memberlevelpending", pending).commit();
	}
}
