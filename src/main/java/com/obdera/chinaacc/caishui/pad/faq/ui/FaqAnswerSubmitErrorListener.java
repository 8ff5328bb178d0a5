/*
 * Volley error callback for submitting an answer: hides the progress indicator and shows a "submit
 * failed, retry later" message.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import com.obdera.lib.widget.ToastUtils;

class FaqAnswerSubmitErrorListener implements com.android.volley.Response.ErrorListener {
	final FaqAnswerActivity activity;

	FaqAnswerSubmitErrorListener(FaqAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.hideProgress();
		ToastUtils.showMessage(activity.context, "提交失败,请稍后重试");
	}
}
