/*
 * Dialog click handler that dismisses the dialog and opens TouchActivity on the question's current
 * image path, with a "from" extra naming FaqAskActivity.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;

class OpenTouchDialogListener implements DialogInterface.OnClickListener {
	final FaqAskActivity activity;

	OpenTouchDialogListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		Intent intent = new Intent(activity.context, TouchActivity.class);
		intent.putExtra("from", "FaqAskActivity");
		intent.putExtra("path", activity.question.getImagePath());
		activity.startActivity(intent);
	}
}
