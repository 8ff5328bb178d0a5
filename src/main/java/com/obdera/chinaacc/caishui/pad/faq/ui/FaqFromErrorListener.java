/*
 * Volley error callback for FaqFromActivity's list load: hides progress and shows a "fetch failed,
 * retry later" message.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import com.obdera.lib.widget.ToastUtils;

class FaqFromErrorListener implements com.android.volley.Response.ErrorListener {
	final FaqFromActivity activity;

	FaqFromErrorListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.hideProgress();
		ToastUtils.showMessage(activity.context, "获取数据失败,请稍后重试");
	}
}
