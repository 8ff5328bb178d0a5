/*
 * Lazily created singleton holding one Properties set loaded from an assets file; other code reads
 * keys through getProperties.
 */
package com.obdera.frame.config;

import android.content.Context;

import com.obdera.frame.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 全局配置，读取assets中的属性文件
 */
public class AppConfig {

	private static AppConfig instance;

	/**
	 * Empty until loadProperties succeeds, so lookups before that return null.
	 */
	private Properties properties = new Properties();

	private AppConfig() {
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * 从assets中读取属性文件，读取失败时保留已有的属性
	 */
	public void loadProperties(Context context, String assetName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetName);
			// Loads into a fresh Properties object and swaps it in only after load succeeds, so a
			// failed read leaves the earlier set whole instead of half-filled.
			Properties p = new Properties();
			p.load(in);
			// A successful load replaces the whole set; keys from a previously loaded file do not
			// carry over.
			properties = p;
		} catch (IOException e) {
			LogUtil.error("AppConfig", "读取配置文件失败：" + assetName);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public Properties getProperties() {
		return properties;
	}
}
