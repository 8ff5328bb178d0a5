/*
 * When the class-id query fails, marks the current package with status 6, which the adapter shows
 * as a network error, and moves on to the next package.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 查询课件的课程标识出错的监听器 **/
class ClassIdErrorListener implements Response.ErrorListener {

	final ActivationActivity activity;

	ClassIdErrorListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.updateItemStatus(6);

	}
}
