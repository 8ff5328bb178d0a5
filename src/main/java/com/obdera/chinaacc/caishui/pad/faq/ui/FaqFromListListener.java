/*
 * Volley success callback for FaqFromActivity's question list. It merges a page into the
 * activity's list according to the loadMore flag, then re-renders.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import java.util.List;

import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.lib.widget.ToastUtils;

class FaqFromListListener implements com.android.volley.Response.Listener<List<Question>> {
	final FaqFromActivity activity;

	FaqFromListListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(List<Question> remoteList) {
		activity.hideProgress();
		if (remoteList == null) {
			ToastUtils.showMessage(activity.context, "获取数据失败,请稍后重试");
		} else if (remoteList.size() == 0) {
			ToastUtils.showMessage(activity.context, "没有更多的数据..");
		} else {
			// For example, with 10 rows held and a 5-row page: loadMore true gives 15 rows, while
			// false replaces the list with those 5.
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
