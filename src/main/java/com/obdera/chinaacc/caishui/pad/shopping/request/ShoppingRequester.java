/*
 * Starts the two shopping requests on the request queue from BaseApplication and returns at once.
 * Results reach the caller only through its Handler, using codes 10 and 11 for card info and 20
 * and 21 for the course list, as set by the paired listener classes.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;
import com.obdera.center.loader.CenterLoadCallback;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;

/**
 * 功能:选课中心 - 请求
 */

public class ShoppingRequester implements CenterLoadCallback {

	/**
	 * The response handlers in this package also use this tag for their log lines.
	 */
	static final String TAG = ShoppingRequester.class.getSimpleName();

	@Override
	public void requestCardInfo(Context ctx, Handler handler, String courseIds, String cardNumber, String userId) {
		String url = ShoppingApi.payUnion(courseIds, cardNumber, userId);
		LogUtil.d(TAG, url);
		// This constructor sends a GET, the same method the course request below names explicitly.
		StringRequest request = new StringRequest(url, new CardInfoResponseHandler(this, handler), new CardInfoErrorHandler(this, handler));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	public void requestCourseInfo(Context ctx, Handler handler, String userId, String cardNumber) {
		String url = ShoppingApi.queryUnionNotify(userId, cardNumber);
		LogUtil.d(TAG, url);
		StringRequest request = new StringRequest(Method.GET, url, new CourseInfoResponseHandler(this, handler), new CourseInfoErrorHandler(this, handler));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
