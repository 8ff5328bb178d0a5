/*
 * Dialog confirm handler that saves exam progress through the controller before it cancels the
 * dialog and finishes the exam screen, so the save happens before the activity closes.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final ExamActivity activity;

	ConfirmClickListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.controller.saveProgress();
		dialog.cancel();
		this.activity.finish();
	}
}
