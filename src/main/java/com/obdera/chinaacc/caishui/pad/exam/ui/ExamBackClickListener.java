/*
 * Back button for the exam screen: it closes at once when cmd equals 1, and otherwise shows the
 * stop dialog first.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.view.View;

class ExamBackClickListener implements View.OnClickListener {

	final ExamActivity activity;

	ExamBackClickListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.cmd != 1)
			this.activity.showStopDialog();
		else
			this.activity.finish();
	}
}
