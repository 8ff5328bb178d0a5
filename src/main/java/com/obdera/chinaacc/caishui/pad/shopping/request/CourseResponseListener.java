/*
 * Turns the subject course reply into a DispatchHandler result through the owner's
 * parseCourseList.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;
import com.obdera.chinaacc.caishui.pad.shopping.loader.DispatchLoader;
import com.obdera.frame.log.LogUtil;

import java.util.List;
import java.util.Map;

/** * 获取课程信息的监听对象 <br>
 */
class CourseResponseListener implements Response.Listener<String> {
	final SubjectCourseLoader owner;
	private final DispatchLoader.DispatchHandler listener;

	CourseResponseListener(SubjectCourseLoader owner, DispatchLoader.DispatchHandler listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(String response) {
		LogUtil.d("getCourse", response);
		Map<String, Object> map = owner.parseCourseList(response);
		String code = null;
		if (response != null) {
			code = (String) map.get("code");
		}
		// parseCourseList sets code before reading the array. An entry that fails to parse
		// therefore still leaves code "1", and the items read up to that point are sent as
		// success. A "1" reply with no readable courses sends an empty list.
		if (code != null && "1".equals(code)) {
			List<CourseItem> courses = (List<CourseItem>) map.get("courseList");
			listener.sendSuccess(courses);
		} else {
			listener.sendFailure(null);
		}
	}
}
