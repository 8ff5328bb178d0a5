package com.obdera.chinaacc.caishui.pad.shopping.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

/**
 * Error listener for elective center requests; it logs the error and closes the progress dialog,
 * showing nothing else to the user.
 */
class ElectiveErrorListener implements Response.ErrorListener {
	final ElectiveCenterActivity activity;

	ElectiveErrorListener(ElectiveCenterActivity electivecenteractivity) {
		activity = electivecenteractivity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.info("ElectiveCenterActivity", error.toString());
		activity.dismissProgress();
	}
}
