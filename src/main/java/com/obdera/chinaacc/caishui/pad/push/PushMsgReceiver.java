/*
 * Broadcast receiver that passes the context and each incoming intent's extras bundle to
 * PushMessageHandler.handle and does nothing else itself.
 */
package com.obdera.chinaacc.caishui.pad.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.caishui.pad.jpush.core.PushMessageHandler;

/**
 * 接收推送消息的接收器，不用作其他处理
 */
public class PushMsgReceiver extends BroadcastReceiver {

	/**
	 * Hands the message's extras to PushMessageHandler.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		PushMessageHandler.handle(context, intent.getExtras());

	}

}
