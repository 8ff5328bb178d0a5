package com.obdera.chinaacc.caishui.pad.app.service;

import android.content.Context;

import com.obdera.frame.common.BackgroundTask;

/**
 * 启动时在后台执行的初始化：升级本地数据库表结构并恢复下载记录
 */
public class AppInitService implements BackgroundTask {

	private Context context;

	public AppInitService(Context context) {
		this.context = context;
	}

	@Override
	public void execute() {
		try {
			new DatabaseMigrator(context).upgradeAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
