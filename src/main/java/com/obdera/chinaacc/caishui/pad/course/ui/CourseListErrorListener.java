/*
 * Volley error handler for the latest course list request. It logs the error under the activity's
 * tag and shows a toast. It then still syncs the course items and hides loading, so the screen
 * leaves its loading state and shows what is stored.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.widget.ToastUtils;

/*
 * 获取最新课件列表失败
 */
class CourseListErrorListener implements Response.ErrorListener {

	final NewCourseActivity activity;

	CourseListErrorListener(NewCourseActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.error(activity.tag, error.toString());
		ToastUtils.showToast(activity.self, "获取最新课件信息失败");
		activity.syncCourseItems();
		activity.hideLoading();
	}

}
