/*
 * Volley error callback for the evaluation-center request. It shows a failure toast, then posts
 * message -1 to the controller's handler so the screen can continue without network data.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtils;

/**
 * 获取测评中心异常时显示的错误信息
 */
class CenterErrorListener implements Response.ErrorListener {
	final CenterController controller;

	CenterErrorListener(CenterController controller) {
		this.controller = controller;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.show(this.controller.activity.getApplicationContext(), "获取考试中心失败");
		this.controller.handler.sendEmptyMessage(-1);
	}
}
