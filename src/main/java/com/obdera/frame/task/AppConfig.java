/*
 * Base for settings backed by preferences: each subclass instance opens the private preference
 * file through BaseApplication.appContext, which must already be set when any subclass is
 * constructed.
 */
package com.obdera.frame.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * 偏好设置基类，所有子类共用同一个SharedPreferences文件，同名的key在各子类间读写的是同一个值
 */
public abstract class AppConfig {

	public static final String PREFERENCES_NAME = "app_config";

	protected SharedPreferences preferences;

	protected AppConfig() {
		preferences = BaseApplication.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
