/*
 * TaskLoader callback that builds the order URL from the stored user id and token and queues a
 * plain string request. It then returns, handing the handler to CardInfoListener and
 * CardInfoErrorListener for the reply.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.chinaacc.caishui.pad.shopping.loader.TaskLoader;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;

/** 获取订单 <br> */
public class OrderLoader implements TaskLoader.TaskCallback {

	private static final String TAG = OrderLoader.class.getSimpleName();
	private String userId;
	private String token;

	/**
	 * With this constructor, userId and token stay null and are passed to
	 * ShoppingApi.createCourseOrder that way.
	 */
	public OrderLoader() {
	}

	public OrderLoader(String pUserId, String pToken) {
		this.userId = pUserId;
		this.token = pToken;
	}

	@Override
	public void onLoaded(TaskLoader.TaskHandler mHandler) {
		LogUtil.d(TAG, "获取订单");
		String url = ShoppingApi.createCourseOrder(userId, token);
		LogUtil.d(TAG, url);
		StringRequest request = new StringRequest(url,
				new CardInfoListener(this, mHandler), new CardInfoErrorListener(
						this, mHandler));
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
