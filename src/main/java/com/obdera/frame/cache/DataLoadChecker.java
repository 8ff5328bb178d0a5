/*
 * Stores, per key, the time of the last load in the data_load_time preferences and answers whether
 * a given number of days has passed since then.
 */
package com.obdera.frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 记录每个接口（以请求地址等为key）最近一次加载的时间，判断是否需要重新加载
 */
public final class DataLoadChecker {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private DataLoadChecker() {
	}

	private static SharedPreferences getPreferences() {
		return BaseApplication.appContext.getSharedPreferences("data_load_time", Context.MODE_PRIVATE);
	}

	/**
	 * 距上次加载是否已超过间隔天数，从未加载过时返回true
	 */
	public static boolean needsUpdate(int days, String key) {
		long last = getPreferences().getLong(key, 0);
		// A missing key reads as 0, so the elapsed time is the whole current time and the load is
		// due. days is widened to long by DAY_MILLIS, so large day counts do not overflow int.
		return System.currentTimeMillis() - last >= days * DAY_MILLIS;
	}

	/**
	 * 记下本次加载的时间
	 */
	public static void markLoaded(String key) {
		// commit writes synchronously, so a needsUpdate call that follows sees the new time.
		getPreferences().edit().putLong(key, System.currentTimeMillis()).commit();
	}
}
