/*
 * Logs the outcome of a JPush alias request: code 0 is logged as success, 6002 as a timeout, and
 * any other code as a failure along with its value.
 */
package com.obdera.chinaacc.caishui.pad.jpush;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
	final PushManager manager;

	AliasCallback(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
		case 0:
			Log.v("JPUSH", "Set alias success");
			break;
		case 6002:
			Log.e("JPUSH", "Failed to set alias due to timeout");
			break;
		default:
			Log.e("JPUSH", "Failed with errorCode = " + code);
			break;

		}
	}
}
