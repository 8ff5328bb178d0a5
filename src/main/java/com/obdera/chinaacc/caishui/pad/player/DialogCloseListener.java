/*
 * On close, hides the note panel and resumes playback, then dismisses any open note view.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

/** 当某些弹出框隐藏时，调用的清理工作 */
class DialogCloseListener implements View.OnClickListener {
	final PlayController controller;

	DialogCloseListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.hideNotePanel();
		controller.resumePlayback();
		if (controller.noteView != null) controller.noteView.dismiss();
		// Clearing the reference after the null-guarded dismiss means a second close does nothing
		// more to the old view.
		controller.noteView = null;
	}

}
