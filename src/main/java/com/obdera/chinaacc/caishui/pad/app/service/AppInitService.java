/*
 * Startup step whose load just fetches the shared database from DatabaseHelper, so opening it is
 * the whole job. The constructor's context is not kept.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.content.Context;

import com.obdera.frame.task.CenterLoadCallback;
import com.obdera.frame.task.DatabaseHelper;

/**
 * 启动时在后台执行的初始化：打开本地数据库，新建时建表，版本升高时由DatabaseMigrator升级
 */
public class AppInitService implements CenterLoadCallback {

	public AppInitService(Context context) {
	}

	@Override
	public void load() {
		DatabaseHelper.getInstance().getDatabase();
	}
}
