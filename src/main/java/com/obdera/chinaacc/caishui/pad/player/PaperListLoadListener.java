package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.frame.player.paper.PaperListCallback;

import java.util.List;

class PaperListLoadListener implements PaperListCallback {
	final PlayController controller;

	PaperListLoadListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Object data) {
		// The data is cast to a raw List with no type check.
		controller.paperManager.setPaperList((List) data);
	}

}
