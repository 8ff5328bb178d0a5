/*
 * Dialog button that closes the dialog, then tells the ask screen to discard the current draft.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.DialogInterface;

class FaqAskDiscardListener implements DialogInterface.OnClickListener {
	final FaqAskActivity activity;

	FaqAskDiscardListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.discardDraft();
	}
}
