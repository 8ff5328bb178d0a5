/*
 * Volley error handler for the study history upload; it only logs the failure under the activity's
 * tag and changes nothing else.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

/**
 * 上传学习记录失败时记录日志
 */
class HistoryUploadErrorListener implements Response.ErrorListener {
	final HistoryActivity activity;

	HistoryUploadErrorListener(HistoryActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.error(activity.tag, "上传学习记录失败" + error.toString());
	}
}
