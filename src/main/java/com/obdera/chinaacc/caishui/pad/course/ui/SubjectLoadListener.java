/*
 * Handles the network subject load. Both outcomes hide progress first. Loaded data is either a
 * list of Subject or a list whose first item is a status String. For subjects, all chapters are
 * merged and submitted to UserStore, the request is marked loaded for this uid, and the list is
 * shown. For a status, -1 and -2 show the empty state and delete the user's local data; any other
 * status only shows a failure toast.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.ServiceHelper;
import com.obdera.chinaacc.caishui.pad.course.data.LoadCallback;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;
import com.obdera.frame.analytics.UserStore;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.lib.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 请求科目数据回调逻辑
 */
class SubjectLoadListener implements LoadCallback {
	final SubjectActivity activity;

	SubjectLoadListener(SubjectActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onError(Throwable throwable) {
		activity.hideProgress();
	}

	/*
	 * 成功后合并所有科目课程列表并保存至本地
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onLoaded() {
		activity.hideProgress();
		List<Subject> list = (List<Subject>) activity.subjectLoader.getData();
		if (list == null || list.isEmpty()) {
			activity.showEmptyState();
			return;
		}
		Object item = list.get(0);
		// Only the first item is checked to tell the two shapes apart.
		if (!(item instanceof String)) {
			List<Chapter> courses = new ArrayList<Chapter>();
			for (int i = 0; i < list.size(); i++) {
				List<Chapter> temp = list.get(i).getChapters();
				// Subjects with null or empty chapter lists add nothing; for example, chapter
				// lists of sizes 3, 0 and 2 give 5 courses.
				if (temp == null || temp.isEmpty())
					continue;
				courses.addAll(temp);
			}
			new UserStore(activity.self).submit(PageExtra.getUid(),
					PageExtra.getMid(), ServiceHelper.toCourseCloseJson(courses));
			// The key ends with the uid, so each user has their own loaded mark;
			// UserCourseCallback checks the same key.
			DataLoadChecker
					.markLoaded("http://member.course-site.example/mobile/classroom/taxation/getUserCourse.shtm" + PageExtra.getUid());
			activity.courseView.getSubjectListView().setAdapter(
					activity.subjectLoader);
			activity.subjects = (List<Subject>) activity.subjectLoader
					.getData();
			return;
		}
		String status = (String) item;

		if ("-1".equals(status))
		{
			activity.showEmptyState();
			ServiceHelper.deleteUserData(PageExtra.getUid());
		} else if ("-2".equals(status))
		{
			activity.showEmptyState();
			ServiceHelper.deleteUserData(PageExtra.getUid());
		} else
			ToastUtils.showToast(activity.self, "获取失败");
	}

}
