/*
 * Shows the majors found by a search or a full load. A non-empty result is shown and stored: a
 * search caches it in majorsByKey under the keyword, and a full load replaces majors. An empty
 * search result goes on to queryTopics unless the adapter is a MajorPagerAdapter. Any other empty
 * result shows the empty view and hides the all-courses control.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.lib.widget.ToastUtils;

import java.util.List;

class SearchResultCallback implements NewMajorActivity.ResultCallback<List<MajorEntity>> {
	final NewMajorActivity activity;
	private final boolean fromSearch;
	private final String keyword;

	SearchResultCallback(NewMajorActivity obj, boolean fromSearch,
			String keyword) {
		this.activity = obj;
		this.fromSearch = fromSearch;
		this.keyword = keyword;
	}

	@Override
	public void onResult(List<MajorEntity> db_majors) {
		if (db_majors != null && !db_majors.isEmpty()) {
			activity.headerView.setAllCourseVisible(true);
			activity.majorList.resetListView(activity.majorList.getMajorListView());
			activity.updateTipHeader(fromSearch, keyword);
			if (fromSearch) {
				// A repeated keyword keeps only its newest list.
				if (activity.majorsByKey.containsKey(keyword)) {
					activity.majorsByKey.remove(keyword);
				}
				activity.majorsByKey.put(keyword, db_majors);
			} else
				activity.majors = db_majors;

			activity.majorList.getMajorListView().setAdapter(activity.majorAdapter);
			activity.autoSelectSingle(db_majors);
		} else if (fromSearch && !(activity.majorAdapter instanceof MajorPagerAdapter)) {
			// No major has the name: the topics are searched next (TopicSearchCallback).
			activity.queryTopics(keyword);
		} else {
			// The toast appears only for a search; an empty full load shows the empty view without
			// a message.
			if (fromSearch)
				ToastUtils.showToast(activity.self, "没有搜索到您想要的结果");
			activity.majorList.setEmptyView(activity.tipHeader.getView());
			activity.headerView.setAllCourseVisible(false);
			activity.majorList.getMajorListView().setAdapter(activity.majorAdapter);
		}
	}
}
