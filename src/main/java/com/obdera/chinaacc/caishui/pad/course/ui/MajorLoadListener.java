/*
 * Load callback for the network major request. When the adapter holds data, that data becomes the
 * activity's majors, the list is shown and auto-selection runs. An empty result and any error
 * leave the screen as it was.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.course.data.LoadCallback;
import com.obdera.frame.cache.DataLoadChecker;

import java.util.List;

class MajorLoadListener implements LoadCallback {

	final NewMajorActivity activity;

	MajorLoadListener(NewMajorActivity obj) {
		activity = obj;
	}

	@Override
	public void onError(Throwable throwable) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoaded() {
		if (!activity.majorAdapter.isEmpty()) {
			activity.majors = (List<MajorEntity>) activity.majorAdapter
					.getData();
			// The cache mark is set only for non-empty data, so an empty response keeps the list
			// due for update.
			DataLoadChecker.markLoaded("http://member.course-site.example/mobile/classroom/taxation/mobileMajorJson.shtm");
			activity.majorList.getMajorListView().setAdapter(activity.majorAdapter);
			activity.autoSelectSingle(activity.majors);
		}
	}

}
