/*
 * Volley error callback for the FAQ category request: it hides the activity's loading indicator
 * and shows a try-again-later toast, leaving the activity open so the user can retry.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtils;

class CategoryErrorListener implements Response.ErrorListener {
	final FaqCategoryActivity activity;
	CategoryErrorListener(FaqCategoryActivity activity) {
	   this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideLoading();
		ToastUtils.showMessage(activity.context, "获取数据失败,请稍后重试");
	}
   
   
}
