/*
 * Runs one sync pass on a worker thread: it stops the service when the user isn't logged in or is
 * offline, else starts the history part, then the study-action part.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.NetworkUtils;

class SyncThread implements Runnable {
	final SyncService service;

	SyncThread(SyncService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			if (!(PageExtra.isLogin() && NetworkUtils.isConnected(service.context))) {
				service.stopSelf();
				return;
			}

			service.syncCourseHistory();

			service.syncStudyAction();

			LogUtil.d("SYNC", "sync thread start  ");
		} catch (Exception ex) {

		}

	}
}
