/*
 * Pausing comes first, so the video is stopped while the exit popup is on screen; the clicked view
 * itself is ignored.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

/** 暂停播放并弹出退出提示 */
class ActionClickListener implements View.OnClickListener {
	final PlayController controller;

	ActionClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
        controller.pausePlayback();
        controller.showExitPopup();
	}

}
