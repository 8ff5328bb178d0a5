/*
 * On a failed question download, shows a toast and posts message 9 to the activity's handler4, so
 * loading can proceed without network data.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtils;

class ExamErrorListener implements Response.ErrorListener {

	final ExamActivity activity;

	ExamErrorListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.show(this.activity.activity.getApplicationContext(), "获取题目失败");
		activity.handler4.sendEmptyMessage(9);
	}
}
