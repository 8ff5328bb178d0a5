/*
 * Toggles the player controls on each finger lift over the video: shown controls are auto-hidden
 * and hidden ones toggled on.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.MotionEvent;
import android.view.View;

/** 视频区域触摸监听 */
class PlayerTouchListener implements View.OnTouchListener {
	final PlayController controller;

	PlayerTouchListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (controller.controlsShown) {
				controller.autoHideControls();
			} else {
				controller.toggleControls();
			}
		}
		// Returning true consumes every touch event, including down and move, so none reach other
		// listeners.
		return true;
	}

}
