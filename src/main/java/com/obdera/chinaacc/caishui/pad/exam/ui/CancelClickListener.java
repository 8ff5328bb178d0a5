/*
 * Dialog button handler that only cancels the dialog; onClick never uses the held exam activity.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final ExamActivity activity;

	CancelClickListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
