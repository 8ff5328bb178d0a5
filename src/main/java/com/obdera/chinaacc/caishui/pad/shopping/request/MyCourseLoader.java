/*
 * Callback run by ReplyLoader on its background thread. It builds the course list URL, queues a
 * CourseListRequest on the shared Volley queue and returns, leaving the outcome to the two
 * listeners, which post it to the ReplyHandler.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import com.obdera.chinaacc.caishui.pad.app.network.CourseListRequest;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.chinaacc.caishui.pad.shopping.loader.ReplyLoader;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtil;

/**获取我的课程*/
public class MyCourseLoader implements ReplyLoader.ReplyCallback {

	private static final String TAG = MyCourseLoader.class.getSimpleName();

	/**
	 * 开始请求
	 */
	@Override
	public void onLoaded(final ReplyLoader.ReplyHandler listener) {
			LogUtil.d(TAG, "获取我的课程");
			String url =ShoppingApi.fetchMySubject();

			LogUtil.d(TAG, url);
			// CourseListRequest takes the error listener before the response listener.
			CourseListRequest request = new CourseListRequest(url,
					new MyCourseErrorListener(this, listener),
					new MyCourseResponseListener(this, listener));
			// Nothing waits here, so the ReplyThread ends as soon as the request is queued.
			BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
