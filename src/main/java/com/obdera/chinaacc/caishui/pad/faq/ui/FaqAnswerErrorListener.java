/*
 * Volley error callback for loading answers on FaqAnswerActivity: hides the progress indicator and
 * shows an "update failed, retry later" message.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import com.obdera.lib.widget.ToastUtils;

class FaqAnswerErrorListener implements com.android.volley.Response.ErrorListener {
	final FaqAnswerActivity activity;

	FaqAnswerErrorListener(FaqAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.hideProgress();
		ToastUtils.showMessage(activity.context, "更新数据失败,请稍后重试");
	}
}
