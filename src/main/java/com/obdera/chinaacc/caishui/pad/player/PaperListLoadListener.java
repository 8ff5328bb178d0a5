package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.frame.player.paper.PaperListCallback;


class PaperListLoadListener implements PaperListCallback {
	final PlayController controller;

	PaperListLoadListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Object data) {
		// The data is the paper content; its timeline replaces the old one.
		controller.paperTimeline.parse(String.valueOf(data));
	}

}
