/*
 * Background service that syncs listening history and study actions on each start. onStartCommand
 * launches a SyncThread, which calls both sync parts. Each part reports completion to SyncHandler
 * with message 1 for history or 2 for study actions, and the service stops itself once both flags
 * are set. A connectivity receiver is registered on create and unregistered on destroy, where
 * pending SYNC requests are also cancelled.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obdera.frame.log.LogUtil;

/**
 * 听课记录与学习行为同步服务
 */
public class SyncService extends Service {
	Context context;
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	/**
	 * 获取课程历史
	 */
	private CourseHistorySync courseHistorySync;
	/**
	 * 学习行为
	 */
	private StudyActionSync studyActionSync;
	private SyncHandler handler;
	/**
	 * Only SyncHandler sets these, and both must be true before stopIfAllDone stops the service,
	 * whichever message arrives first.
	 */
	private boolean courseHistoryDone = false, studyActionDone = false;
	boolean allDone = false;


	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
		// Created on onCreate's thread, so messages from the sync parts are handled on that
		// thread's looper, not on the worker thread.
		handler = new SyncHandler();
		registerConnectivityReceiver();
		LogUtil.d("SYNC", "sync start");
	}

	final void startSync() {
		new Thread(new SyncThread(this)).start();
	}

	private void stopIfAllDone() {
		if (studyActionDone && courseHistoryDone) {
			allDone = true;
			stopSelf();
			LogUtil.d("SYNC", "同步完成数据且关闭服务");
		}
	}

	final void syncCourseHistory() {
		try {
			// 获取课程观看记录
			if (courseHistorySync == null) {
				courseHistorySync = new CourseHistorySync(context, handler);
			}
			courseHistorySync.uploadHistory();
			LogUtil.d("SYNC", "开始同步听课历史数据");
		} catch (Exception e) {
		}
	}

	final void syncStudyAction() {
		if (studyActionSync == null) {
			studyActionSync = new StudyActionSync(context, handler);
		}
		LogUtil.d("SYNC", "开始同步学习行为数据");
		studyActionSync.uploadStudyTime();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		connectivityReceiver = null;
		if (courseHistorySync != null) {
			courseHistorySync.cancelRequests();
		}
		if (studyActionSync != null) {
			studyActionSync.cancelRequests();
		}
		super.onDestroy();
	}

	private void registerConnectivityReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
	}

	private class SyncHandler extends Handler {
		// 1：听课记录同步结束，2：学习行为同步结束
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				courseHistoryDone = true;
				stopIfAllDone();
				break;
			}
			case 2: {
				studyActionDone = true;
				stopIfAllDone();
				break;
			}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("SYNC", "on start command,is_done=" + allDone);
		// allDone is never cleared, so after a finished sync, later start commands launch no new
		// pass while this instance lives.
		if (!allDone) {
			startSync();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
