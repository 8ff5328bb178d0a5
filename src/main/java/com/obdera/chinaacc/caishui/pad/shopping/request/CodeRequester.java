/*
 * Submits a code to the open-course endpoint through the shared Volley queue and returns at once;
 * the outcome reaches the caller's Handler later through CodeResponseListener or
 * CodeErrorListener.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;
import com.obdera.pay.RefreshCallback;

/** 发起请求，结果通过 Handler 发送：10 失败，11 成功 <br> */
public class CodeRequester implements RefreshCallback.Requester {

	final static String TAG = CodeRequester.class.getSimpleName();

	@Override
	public void request(Context context, Handler handler, String code) {
		String url = ShoppingApi.openCourse(code);
		LogUtil.d(TAG, url);
		// Both listeners get the same handler, so the caller reads success and failure as message
		// codes on one Handler.
		StringRequest request = new StringRequest(url,
				new CodeResponseListener(this, handler), new CodeErrorListener(
						this, handler));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}
}
