/*
 * Handles the retry dialog: the positive button leaves player mode, pauses and calls
 * resumeAfterSuspend, in that order, while any other button simply resumes playback.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

	final PlayController controller;

	RetryDialogListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			controller.inPlayer = false;
			controller.pausePlayback();
			controller.resumeAfterSuspend();
		} else {
			controller.resumePlayback();
		}
	}

}
