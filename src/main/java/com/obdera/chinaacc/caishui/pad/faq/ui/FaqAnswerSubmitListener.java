/*
 * Volley success callback for answer submission. It hides progress, then passes a non-null body to
 * the activity for handling.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import com.obdera.lib.widget.ToastUtils;

class FaqAnswerSubmitListener implements com.android.volley.Response.Listener<String> {
	final FaqAnswerActivity activity;

	FaqAnswerSubmitListener(FaqAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.hideProgress();
		// A null body gets the same failure message as the error listener.
		if (response == null) {
			ToastUtils.showMessage(activity.context, "提交失败,请稍后重试");
		} else {
			activity.handleSubmitResponse(response);
		}
	}
}
