package com.obdera.chinaacc.caishui.pad.shopping.request;

import com.obdera.chinaacc.caishui.pad.app.request.MyCourseRequest;
import com.obdera.chinaacc.caishui.pad.shopping.api.ShoppingApi;
import com.obdera.chinaacc.caishui.pad.shopping.loader.ReplyLoader;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.utils.LogUtil;

/**获取我的课程*/
public class MyCourseLoader implements ReplyLoader.ReplyCallback {

	/**
	 * Log tag for this loader.
	 */
	private static final String TAG = MyCourseLoader.class.getSimpleName();

	/**
	 * 开始请求
	 */
	@Override
	public void onLoaded(final ReplyLoader.ReplyHandler listener) {
			LogUtil.d(TAG, "获取我的课程");
			String url =ShoppingApi.fetchMySubject();

			LogUtil.d(TAG, url);
			// MyCourseRequest takes the error listener before the response listener.
			MyCourseRequest request = new MyCourseRequest(url,
					new MyCourseErrorListener(this, listener),
					new MyCourseResponseListener(this, listener));
			BaseApplication.getInstance().getRequestQueue().add(request);
	}

}
