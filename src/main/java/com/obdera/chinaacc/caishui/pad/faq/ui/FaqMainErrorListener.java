/*
 * Volley error callback for the FAQ main list: hides progress and shows a "fetch failed, retry
 * later" message.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import com.obdera.lib.widget.ToastUtils;

class FaqMainErrorListener implements com.android.volley.Response.ErrorListener {
	final FaqMainActivity activity;

	FaqMainErrorListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.hideProgress();
		ToastUtils.showMessage(activity.context, "获取数据失败,请稍后重试");
	}
}
