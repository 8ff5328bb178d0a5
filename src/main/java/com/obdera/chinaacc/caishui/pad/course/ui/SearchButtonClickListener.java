/*
 * Runs a major search on click. The keyboard is hidden, the search field takes focus again, and
 * the field's current text is passed to searchMajors.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.view.View;

/**
 * 搜索按钮响应逻辑
 */
class SearchButtonClickListener implements View.OnClickListener {
	final NewMajorActivity activity;

	SearchButtonClickListener(NewMajorActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard(v.getWindowToken());
		activity.headerView.getSearchEdit().requestFocusFromTouch();
		activity.searchMajors(activity.headerView.getSearchEdit()
				.getEditableText().toString());
	}
}
