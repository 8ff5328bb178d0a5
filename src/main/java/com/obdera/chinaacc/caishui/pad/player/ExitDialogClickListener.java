/*
 * Dismisses the exit popup on any click, then exits the player for the exit button or resumes for
 * cancel; clicks from other view ids only dismiss.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

/** 退出对话框视图 */
class ExitDialogClickListener implements View.OnClickListener {

	final PlayController controller;

	ExitDialogClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.dismissExitPopup();

		int id = v.getId();
		if (id == R.id.bt_exit) {
			controller.exitPlayer();
		} else if (id == R.id.bt_cancel) {
			controller.resumePlayback();
		}
	}

}
