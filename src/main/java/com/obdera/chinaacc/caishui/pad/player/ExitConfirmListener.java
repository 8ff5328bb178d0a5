/*
 * Answers the exit confirmation dialog: the negative button opens the elective center, while the
 * positive, neutral or any other button resumes playback instead.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
	final PlayController controller;

	ExitConfirmListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			controller.openElectiveCenter();
		} else {
			controller.resumePlayback();
		}
	}

}
