package com.obdera.chinaacc.caishui.pad.jpush.core;

import android.content.ContentValues;
import android.content.Context;

import com.obdera.frame.task.DatabaseHelper;
import com.obdera.lib.util.DateUtil;

import java.util.Date;

/**
 * 系统消息：把推送的数据作为一条未读消息存入 msg_push，消息中心（MsgActivity）从那里读取
 */
public class SystemMessageAction extends PushAction {

	@Override
	public void execute(Context context) {
		ContentValues values = new ContentValues();
		values.put("title", data);
		values.put("message", 0); // 未读
		values.put("updateTime", DateUtil.formatDateTime(new Date()));
		DatabaseHelper.getInstance().getDatabase().insert("msg_push", null, values);
	}
}
