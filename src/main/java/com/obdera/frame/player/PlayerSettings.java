/*
 * Stores the paper (handout) font choice in the shared preferences inherited from AppConfig: the
 * option index (default 1) and the scaling percentage (default 100), under two separate keys.
 */
package com.obdera.frame.player;

import android.content.SharedPreferences;

import com.obdera.frame.task.AppConfig;

/**
 * 播放器设置：讲义字号（选项序号0-3及对应的缩放百分比）
 */
public class PlayerSettings extends AppConfig {

	/**
	 * Created on the first getInstance call, without synchronization.
	 */
	protected static PlayerSettings instance;

	public static PlayerSettings getInstance() {
		if (instance == null) {
			instance = new PlayerSettings();
		}
		return instance;
	}

	/** 默认为1（中） */
	public int getFontSizeIndex() {
		return preferences.getInt("fontsizeindex", 1);
	}

	public void setFontSizeIndex(int index) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("fontsizeindex", index);
		// commit writes synchronously, but index and percent are separate keys, so both setters
		// must be called to keep them consistent.
		editor.commit();
	}

	/** 讲义文字缩放百分比，默认100 */
	public int getFontSizePercent() {
		return preferences.getInt("fontsizepercent", 100);
	}

	public void setFontSizePercent(int percent) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("fontsizepercent", percent);
		editor.commit();
	}
}
