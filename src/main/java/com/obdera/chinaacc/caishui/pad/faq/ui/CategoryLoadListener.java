/*
 * Volley success callback for the FAQ category request that always hides the loading indicator
 * first and then picks one of three outcomes by the shape of the response.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.faq.model.Category;
import com.obdera.lib.widget.ToastUtils;

import java.util.List;

class CategoryLoadListener implements Response.Listener<List<Category>> {
	final FaqCategoryActivity activity;

	CategoryLoadListener(FaqCategoryActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onResponse(List<Category> response) {
		activity.hideLoading();
		// A null list counts as a failure and shows the same retry toast as CategoryErrorListener,
		// keeping the activity open.
		if (response == null) {
			ToastUtils.showMessage(activity.context, "获取数据失败,请稍后重试");
		} else if (response.size() > 0) {
			// Results are appended to the activity's existing list rather than replacing it, then
			// the whole list is shown.
			activity.categories.addAll(response);
			activity.showCategories(activity.categories);
		} else {
			// An empty list means the course offers no Q&A, so the activity closes.
			ToastUtils.showMessage(activity.context, "该课程不提供答疑");
			activity.finish();
		}
	}
}
