/*
 * Load callback that, once loading finishes, passes the major adapter's current data to the given
 * ResultCallback and only then runs the base onLoaded.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.obdera.chinaacc.caishui.pad.course.data.LoadCallbackAdapter;

class MajorDataCallback extends LoadCallbackAdapter {
	final NewMajorActivity activity;
	private final NewMajorActivity.ResultCallback callback;

	MajorDataCallback(NewMajorActivity obj, NewMajorActivity.ResultCallback resultcallback) {
		this.activity = obj;
		this.callback = resultcallback;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoaded() {
		// The callback is raw, so the adapter data goes in unchecked.
		callback.onResult(activity.majorAdapter.getData());
		super.onLoaded();
	}
}
