/*
 * Base type for push commands; PushActionParser fills action and data before PushMessageHandler
 * calls execute.
 */
package com.obdera.chinaacc.caishui.pad.jpush.core;

import android.content.Context;

/**
 * 推送动作基类
 */
public abstract class PushAction {

	public String action;
	public String data;

	public abstract void execute(Context context);
}
