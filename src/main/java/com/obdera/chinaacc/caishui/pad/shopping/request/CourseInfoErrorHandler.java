/*
 * Sends message 20 to the handler when the course-list request fails at the network level. The
 * matching success code is 21.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.os.Handler;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * 功能:选课中心 - 获取课程列表错误
 */

class CourseInfoErrorHandler implements ErrorListener {

	final ShoppingRequester owner;

	private final Handler handler;

	CourseInfoErrorHandler(ShoppingRequester owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handler.sendEmptyMessage(20);
	}
}
