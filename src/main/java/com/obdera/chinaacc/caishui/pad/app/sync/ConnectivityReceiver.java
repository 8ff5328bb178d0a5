/*
 * Listens for connectivity broadcasts on behalf of one SyncService. It reads the service's allDone
 * flag directly and starts a new sync when work remains and the device is connected.
 */
package com.obdera.chinaacc.caishui.pad.app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.lib.util.NetworkUtils;

/**
 * 网络连接变化时，若同步未完成且网络已连接则重新开始同步
 */
class ConnectivityReceiver extends BroadcastReceiver {

	final SyncService service;

	ConnectivityReceiver(SyncService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sticky broadcast delivered on registration is skipped: onStartCommand starts the
		// first sync itself.
		if (isInitialStickyBroadcast()) {
			return;
		}
		// Both checks run on every change. A disconnect does nothing, and each connect while work
		// remains calls startSync again.
		if (!service.allDone && NetworkUtils.isConnected(context)) {
			service.startSync();
		}
	}
}
