/*
 * Parses the latest course list response and saves each entry as a Lesson, keyed by the response's
 * course ID, through the activity's pushStore. On every outcome, whether code is "1", another code
 * or a parse exception, the activity then syncs its course items and hides loading, as the error
 * listener does.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.course.model.Lesson;
import com.obdera.lib.widget.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取最新课件列表成功
 */
class CourseListSuccessListener implements Response.Listener<String> {
	final NewCourseActivity activity;

	CourseListSuccessListener(NewCourseActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String code = jsonObject.getString("code");
			// courseID is read before the code check, so a response without it throws here and
			// nothing is stored, even when code is "1".
			String courseId = jsonObject.getString("courseID");
			if ("1".equals(code)) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				int length = jsonArray.length();

				for (int i = 0; i < length; i++) {
					JSONObject item = jsonArray.getJSONObject(i);
					Lesson lesson = new Lesson();
					lesson.setTitle(item.optString("InnerCwareID"));
					lesson.setChapterId(item.optString("CwareTitle"));
					lesson.setVideoUrl(item.optString("CONTENT"));
					lesson.setDuration(item.optString("ShowUpTime"));
					lesson.setName("0");
					activity.pushStore.saveCourseMessage(courseId, lesson);
				}
				ToastUtils.showToast(activity.self, "获取最新课件信息成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.syncCourseItems();
		activity.hideLoading();
	}
}
