package com.obdera.chinaacc.caishui.pad.faq.ui;

import com.obdera.lib.widget.ToastUtils;

/**
 * A request error shows the same update failure as a null list.
 */
class FaqAnswerErrorListener implements com.android.volley.s.b_2 {
	final FaqAnswerActivity activity;

	FaqAnswerErrorListener(FaqAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.android.volley.x error) {
		activity.hideProgress();
		ToastUtils.showMessage(activity.context, "更新数据失败,请稍后重试");
	}
}
