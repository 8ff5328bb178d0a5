/*
 * Broadcast receiver that ties push delivery to the app's login state: a login broadcast resumes
 * push if it was stopped and then registers alias and tags through PushManager, while a logout
 * broadcast stops push.
 */
package com.obdera.chinaacc.caishui.pad.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

public class LoginStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if ("com.obdera.chinaacc.caishui.pad.Login".equals(action)) {
				// Push is resumed only when stopped, and this happens before onLogin so the
				// registrations are made with push running.
				if (JPushInterface.isPushStopped(context)) {
					JPushInterface.resumePush(context);
				}
				PushManager.getInstance().onLogin(context);
			} else if ("com.obdera.chinaacc.caishui.pad.Logout".equals(action)) {
				JPushInterface.stopPush(context);
			}
		}
	}

}
