package com.obdera.chinaacc.caishui.pad.faq.ui;

import com.obdera.lib.widget.ToastUtils;

/**
 * Any request error gets the same retry message as a null response.
 */
class FaqFromErrorListener implements com.android.volley.s.b_2 {
	final FaqFromActivity activity;

	FaqFromErrorListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.android.volley.x error) {
		activity.hideProgress();
		ToastUtils.showMessage(activity.context, "获取数据失败,请稍后重试");
	}
}
