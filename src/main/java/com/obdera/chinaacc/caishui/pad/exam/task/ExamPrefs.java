/*
 * Wraps the private SharedPreferences file named exam for reading, writing and removing string
 * values.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件存取类
 */
public class ExamPrefs {

	/** 系统偏好设置 */
	private SharedPreferences prefs;

	public ExamPrefs(Context context) {
		prefs = context.getSharedPreferences("exam", Context.MODE_PRIVATE);
	}

	/**
	 * 从配置文件中读取值
	 */
	public String getValue(String key) {
		// A missing key reads as an empty string.
		return prefs.getString(key, "");
	}

	/**
	 * 写入值到配置文件
	 */
	public void putValue(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored by the time this method returns.
		editor.commit();
	}

	/**
	 * 从配置文件中删除值
	 */
	public void removeValue(String key) {
		// Also committed synchronously before returning.
		prefs.edit().remove(key).commit();
	}
}
