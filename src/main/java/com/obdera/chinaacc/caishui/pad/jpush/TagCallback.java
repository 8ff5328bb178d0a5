/*
 * Logs the outcome of a JPush tag request the same way AliasCallback does for aliases: 0 as
 * success, 6002 as a timeout, and anything else as a failure with its code.
 */
package com.obdera.chinaacc.caishui.pad.jpush;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagCallback implements TagAliasCallback {
	final PushManager manager;

	TagCallback(PushManager manager) {
		this.manager = manager;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		switch (code) {
		case 0:
			Log.v("JPUSH", "Set tags success");
			break;
		case 6002:
			Log.e("JPUSH", "Failed to set tags due to timeout");
			break;
		default:
			Log.e("JPUSH", "Failed with errorCode = " + code);
			break;
		}
	}

}
