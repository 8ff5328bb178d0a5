/*
 * Handles majors read from local storage. A non-empty list is shown at once with auto-selection.
 * It is refreshed from the network only when online and the cached data is due for update. A null
 * or empty list leads straight to a network request.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.lib.util.NetworkUtils;

import java.util.List;

class MajorJsonCallback implements NewMajorActivity.ResultCallback<List<MajorEntity>> {
	final NewMajorActivity activity;

	MajorJsonCallback(NewMajorActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onResult(List<MajorEntity> result) {
		if (result != null && !result.isEmpty()) {
			activity.majorList.getMajorListView().setAdapter(activity.majorAdapter);
			activity.majors = result;
			activity.autoSelectSingle(activity.majors);
			// The major list URL serves as the cache key here; MajorLoadListener marks the same
			// key as loaded.
			if (NetworkUtils.isNetworkAvailable(activity.self)
					&& DataLoadChecker.needsUpdate(1, "http://member.course-site.example/mobile/classroom/taxation/mobileMajorJson.shtm"))
				activity.requestMajorList();
		} else
			activity.requestMajorList();
	}

}
