/*
 * Logs a failed course-detail request only; status and chain are untouched, because unpacking
 * proceeds independently of this request.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

class CourseDetailErrorListener implements Response.ErrorListener {

	final ActivationActivity activity;

	CourseDetailErrorListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.error("ActivationActivity", error.toString());
	}
}
