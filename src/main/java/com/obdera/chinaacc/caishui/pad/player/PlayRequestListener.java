/*
 * Refreshes the controller's time display whenever the player asks to play, then returns false to
 * the player.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.frame.player.core.VideoPlayer;

/** 播放请求监听器 */
class PlayRequestListener implements VideoPlayer.OnPlayRequestListener {
	final PlayController controller;

	PlayRequestListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onPlayRequest() {
		controller.updateTimeDisplay();
		return false;
	}

}
