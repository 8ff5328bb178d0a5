/*
 * Click handler that passes every click straight to HistoryActivity.finishWithResult and does
 * nothing else itself.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.view.View;

class HistoryClearListener implements android.view.View.OnClickListener {

	final HistoryActivity activity;

	HistoryClearListener(HistoryActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}
}
