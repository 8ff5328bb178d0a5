/*
 * Handles the class-id reply, whose body is itself the class id. An id matching one of the
 * package's entries renames the row, may request course details, and then either unpacks at once
 * if a personal key is stored, requests the key, or sets status 6 when offline. An empty or
 * unmatched reply gives status 7.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.util.StringUtils;

import java.util.List;

/** 查询课件的课程标识的请求完成时的监听器 **/
class ClassIdResponseListener implements Response.Listener<String> {

	final ActivationActivity activity;
	/**
	 * A raw list of the package's CwareInfo entries, hence the unchecked suppression on
	 * onResponse.
	 */
	private final List courses;

	ClassIdResponseListener(ActivationActivity activity, List list) {
		this.activity = activity;
		courses = list;
	}

	@SuppressWarnings("unchecked")
	public void onResponse(String response) {
		boolean classIdValid = StringUtils.isNotNull(response);
		if (classIdValid && activity.matchCourse(courses, response)) {
			activity.currentItem.setName(activity.currentCourse.getCwareName()
					+ activity.currentCourse.getVideoName());
			activity.refreshList();
			// The detail request runs alongside the unpacking below and does not hold up the
			// import chain.
			activity.requestCourseDetailIfNeeded();

			String key = AppConfig.getInstance().getPersonalKey(activity.classId);
			if (StringUtils.isNotNull(key)) {
				new Thread(activity.downloadTask).start();
			} else {
				if (NetworkUtils.isConnected(activity.self)) {
					activity.requestPersonalKey();
				} else {

					activity.updateItemStatus(6);
				}
			}
		} else {

			activity.updateItemStatus(7);
		}
	}
}
