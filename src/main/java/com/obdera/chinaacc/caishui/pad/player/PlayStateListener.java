/*
 * Maps seek gestures onto the controller: gesture start starts playback, each seek step is passed
 * to fastSeek, and the gesture's end resets the seek state.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.frame.player.core.SeekGestureListener;

class PlayStateListener implements SeekGestureListener {

	final PlayController controller;

	PlayStateListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onStart() {
	    controller.startPlayback();
	}

	@Override
	public void onSeek(float step) {
		controller.fastSeek(step);
	}

	@Override
	public void onFinish() {
	    controller.resetSeek();
	}

}
