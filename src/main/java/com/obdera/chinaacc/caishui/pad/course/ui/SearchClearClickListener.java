/*
 * Empties the search field of the major header on click; it runs no search itself.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.view.View;

/**
 * 点击清除搜索输入
 */
class SearchClearClickListener implements View.OnClickListener {
	final NewMajorActivity activity;

	SearchClearClickListener(NewMajorActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onClick(View v) {
		activity.headerView.getSearchEdit().setText("");
	}
}
