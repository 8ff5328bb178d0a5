/*
 * Volley success callback for the answer list. It always hides the progress indicator first, then
 * renders the answers or reports a failure.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import java.util.List;

import com.obdera.chinaacc.caishui.pad.faq.model.Answer;
import com.obdera.lib.widget.ToastUtils;

class FaqAnswerListListener implements com.android.volley.Response.Listener<List<Answer>> {
	final FaqAnswerActivity activity;

	FaqAnswerListListener(FaqAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<Answer> remoteList) {
		activity.hideProgress();
		// A null body is treated the same as a network error. An empty list is still rendered.
		if (remoteList == null) {
			ToastUtils.showMessage(activity.context, "更新数据失败,请稍后重试");
		} else {
			activity.renderAnswers(remoteList);
		}
	}
}
