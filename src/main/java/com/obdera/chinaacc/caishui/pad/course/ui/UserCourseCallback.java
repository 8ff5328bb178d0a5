/*
 * Handles subjects read from local storage. With none stored, it requests them from the network.
 * Otherwise the activation dialog may open and the stored subjects are shown. A network refresh
 * follows only when online and the per-user mark says an update is due; otherwise progress is
 * hidden here.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.data.LoadCallbackAdapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.cwarepackage.activate.ActivationHelper;
import com.obdera.lib.util.NetworkUtils;

import java.util.List;

/*
 * 加载科目数据回调逻辑，无数据或需要更新时从网络请求
 */
class UserCourseCallback extends LoadCallbackAdapter {
	final SubjectActivity activity;

	UserCourseCallback(SubjectActivity obj) {
		this.activity = obj;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoaded() {
		if (activity.subjectLoader.isEmpty()) {
			activity.requestSubjects();
		} else {
			// needsActivation is called with false; when it returns true, the activation dialog
			// opens above the stored list.
			if (ActivationHelper.needsActivation(activity.self, false)) {
				activity.verifyActivation();
			}
			activity.subjects = (List<Subject>) activity.subjectLoader
					.getData();
			activity.courseView.getSubjectListView().setAdapter(
					activity.subjectLoader);
			if (NetworkUtils.isNetworkAvailable(activity.self)
					&& DataLoadChecker.needsUpdate(1,
							"http://member.course-site.example/mobile/classroom/taxation/getUserCourse.shtm" + PageExtra.getUid())) {
				activity.requestSubjects();
			} else {
				activity.hideProgress();
			}
		}
		// super.onLoaded runs on every path, after the branch above.
		super.onLoaded();
	}
}
