/*
 * Volley success callback for the FAQ main list. It appends or replaces the activity's questions
 * based on loadMore, then renders them.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import java.util.List;

import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.lib.widget.ToastUtils;

class FaqMainListListener implements com.android.volley.Response.Listener<List<Question>> {
	final FaqMainActivity activity;

	FaqMainListListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<Question> remoteList) {
		activity.hideProgress();
		// A null body counts as failure and leaves the list untouched.
		if (remoteList == null) {
			ToastUtils.showMessage(activity.context, "获取数据失败,请稍后重试");
		} else {
			// Unlike FaqFromListListener, an empty page is still applied. On a replace this clears
			// the list and renders it empty.
			if (activity.loadMore) {
				activity.questions.addAll(remoteList);
			} else {
				activity.questions.clear();
				activity.questions.addAll(0, remoteList);
			}
			activity.renderQuestions(activity.questions);
		}
	}
}
