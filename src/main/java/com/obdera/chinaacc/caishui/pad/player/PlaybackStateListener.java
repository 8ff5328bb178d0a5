/*
 * Relays control-bar visibility changes: when the bar is reported showing, the controller toggles
 * its controls; otherwise it calls autoHideControls.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.frame.player.listener.ControlVisibilityListener;

/** 播放器状态监听 */
class PlaybackStateListener implements ControlVisibilityListener {
	final PlayController controller;

	PlaybackStateListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onVisibilityChanged(boolean showing) {
	    if (showing) {
	        controller.toggleControls();
	    } else {
	        controller.autoHideControls();
	    }
	}

}
