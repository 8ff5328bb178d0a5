/*
 * Reports any network failure of the card-info request to the handler as message 10, the same code
 * CardInfoResponseHandler sends for an empty reply.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.os.Handler;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * 功能:选课中心 - 获取金额错误
 */

class CardInfoErrorHandler implements ErrorListener {
	
	final ShoppingRequester owner;
	
	private final Handler handler;

	CardInfoErrorHandler(ShoppingRequester owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handler.sendEmptyMessage(10);
	}
}
