/*
 * Runs on the main thread; message 10 redraws the list and starts the next package, and other
 * message codes are ignored.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import android.os.Handler;
import android.os.Message;

/** 自定义handler处理器  只处理10 **/
class ImportHandler extends Handler {

	final ActivationActivity activity;

	ImportHandler(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			activity.refreshList();
			activity.importNext();
			break;
		}
	}
}
