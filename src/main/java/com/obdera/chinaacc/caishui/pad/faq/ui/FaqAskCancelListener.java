/*
 * Dialog button that closes the dialog, then leaves the ask screen without saving the draft.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.DialogInterface;

class FaqAskCancelListener implements DialogInterface.OnClickListener {
	final FaqAskActivity activity;

	FaqAskCancelListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.exitWithoutSaving();
	}
}
