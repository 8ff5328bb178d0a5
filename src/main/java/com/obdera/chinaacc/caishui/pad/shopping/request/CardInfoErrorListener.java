/*
 * Turns any Volley error on the card-info request into a failure on the task callback with a null
 * payload, the same way CardInfoListener reports replies it cannot use.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.pad.shopping.loader.TaskLoader.TaskHandler;

/**
 * 功能:选课中心 - 获取金额错误监听
 */

class CardInfoErrorListener implements ErrorListener {
	
	final OrderLoader owner;
	
	private final TaskHandler callback;

	CardInfoErrorListener(OrderLoader owner, TaskHandler callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.sendFailure(null);
	}
}
