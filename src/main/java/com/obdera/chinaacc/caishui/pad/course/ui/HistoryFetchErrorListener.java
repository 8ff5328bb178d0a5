/*
 * Volley error handler for the study history fetch; it only logs the failure under the activity's
 * tag and leaves the screen unchanged.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

/**
 * 获取学习记录失败时记录日志
 */
class HistoryFetchErrorListener implements Response.ErrorListener {
	final HistoryActivity activity;

	HistoryFetchErrorListener(HistoryActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.error(activity.tag, "获取学习记录失败" + error.toString());
	}
}
