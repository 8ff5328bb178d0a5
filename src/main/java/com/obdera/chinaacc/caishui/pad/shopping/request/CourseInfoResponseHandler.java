/*
 * Posts the course-list reply to the handler as message 21 with the raw string as obj. Unlike the
 * card-info handler, it does not check for an empty body, so the receiver must handle one.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response.Listener;
import com.obdera.frame.log.LogUtil;

/**
 * 功能:选课中心 - 获取课程列表
 */

class CourseInfoResponseHandler implements Listener<String> {

	final ShoppingRequester owner;

	private final Handler handler;

	CourseInfoResponseHandler(ShoppingRequester owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		LogUtil.d(ShoppingRequester.TAG, response);
		Message msg = Message.obtain();
		msg.what = 21;
		msg.obj = response;
		handler.sendMessage(msg);
	}
}
