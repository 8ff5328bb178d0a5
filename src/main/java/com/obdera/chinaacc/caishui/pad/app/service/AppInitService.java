package com.obdera.chinaacc.caishui.pad.app.service;

import android.content.Context;

import com.obdera.frame.task.CenterLoadCallback;

/**
 * 启动时在后台执行的初始化：升级本地数据库表结构并恢复下载记录
 */
public class AppInitService implements CenterLoadCallback {

	private Context context;

	public AppInitService(Context context) {
		this.context = context;
	}

	@Override
	public void load() {
		try {
			new DatabaseMigrator(context).upgradeAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
