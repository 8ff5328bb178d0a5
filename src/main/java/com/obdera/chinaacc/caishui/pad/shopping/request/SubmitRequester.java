/*
 * Queues a payment request, built from the order and pay type, on the shared Volley queue and
 * returns at once. The reply reaches the caller's Handler later as what 11 with the raw text, or
 * as what 10 on a Volley error.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;
import com.obdera.pay.PayCallback;

/** 发起请求，返回内容通过 Handler 发送：10 失败，11 成功 <br> */
public class SubmitRequester implements PayCallback.Requester {

	final static String TAG = SubmitRequester.class.getSimpleName();

	@Override
	public void request(Context context, Handler handler, String courseOrder,String payType) {
		String url = ShoppingApi.createPayment(courseOrder,payType);
		LogUtil.d(TAG, url);
		StringRequest request = new StringRequest(url,
				new SubmitResponseListener(this, handler),
				new SubmitErrorListener(this, handler));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
