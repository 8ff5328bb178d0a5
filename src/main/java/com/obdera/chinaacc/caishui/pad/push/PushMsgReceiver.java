package com.obdera.chinaacc.caishui.pad.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收推送消息的接收器，不用作其他处理
 */
public class PushMsgReceiver extends BroadcastReceiver {

	/**
	 * Does nothing with the broadcast; the intent and its extras are ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		context.getPackageName();

	}

}
