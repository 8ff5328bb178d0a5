/*
 * Passes the card-info reply to the handler. A non-empty body is sent as message 11 with the raw
 * string as obj, left for the receiver to parse. An empty or null body is sent as the failure code
 * 10.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response.Listener;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;

/**
 * 功能:选课中心 - 获取金额
 */

class CardInfoResponseHandler implements Listener<String> {

	final ShoppingRequester owner;

	private final Handler handler;

	CardInfoResponseHandler(ShoppingRequester owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onResponse(String response) {
		LogUtil.d(ShoppingRequester.TAG, response);
		// 判断字符串是否为空
		if (StringUtils.isNotEmpty(response)) {
			Message msg = Message.obtain();
			msg.what = 11;
			msg.obj = response;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(10);
		}
	}
}
