/*
 * When the detail reply contains videos and the current course has a cware id, marks this detail
 * as loaded, deletes the videos stored for that cware, and saves the reply on a background
 * CourseSaveTask.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.db.VideoDao;
import com.obdera.chinaacc.caishui.pad.course.sync.CourseSaveTask;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.lib.util.StringUtils;

import java.util.HashMap;

class CourseDetailListener implements Response.Listener<HashMap> {

	final ActivationActivity activity;

	CourseDetailListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	public void onResponse(HashMap maps) {
		if (maps.get("videos") != null && StringUtils.isNotNull(activity.currentCourse.getCwareId())) {
			// The loaded key joins the request path, the user id and the class id.
			DataLoadChecker.markLoaded("/Course/getCourseDetail" + PageExtra.getUid() + activity.classId);
			VideoDao.deleteByCware(activity.currentCourse.getCwareId());
			new Thread(new CourseSaveTask(activity.self, activity.handler, maps, activity.currentCourse.getCwareId())).start();
		}
	}
}
