/*
 * Dialog click handler that discards the question's photo: it dismisses the dialog, puts back the
 * default photo icon, switches the photo button out of photo mode and clears the question's image
 * path.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.pad.R;

class ClearPhotoDialogListener implements DialogInterface.OnClickListener {
	final FaqAskActivity activity;

	ClearPhotoDialogListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.photoButton.setBackgroundResource(R.drawable.faq_photo);
		activity.photoButton.setPhotoMode(false);
		activity.question.setImagePath(null);
	}
}
