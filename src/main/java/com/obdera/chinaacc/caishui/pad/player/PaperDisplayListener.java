package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.frame.player.paper.PaperContentCallback;
import com.obdera.lib.codec.ContentCodec;

/**
 * Shows decoded paper content in both paper views.
 */
class PaperDisplayListener implements PaperContentCallback {
	final PlayController controller;

	PaperDisplayListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onPaperLoaded(String content) {
	    // Nothing happens unless all three controller parts are set.
	    if (controller.paperDisplay != null && controller.paperManager != null
	    		&& controller.notePaperUi != null) {
		    controller.paperDisplay.shwoPaper(ContentCodec.decode(content));
		    // The manager gets the controller's paperContent field, not the decoded content just
		    // received.
		    controller.paperManager.loadPaper(controller.paperContent, controller.playData.getCwareId());
		    controller.notePaperUi.shwoPaper(ContentCodec.decode(content));
	    }
	}

	@Override
	public void onPaperRefreshed(String content) {
	    // A refresh needs only the two views, not the manager.
	    if (controller.paperDisplay != null && controller.notePaperUi != null) {
    		controller.paperDisplay.shwoPaper(ContentCodec.decode(content));
    		controller.notePaperUi.shwoPaper(ContentCodec.decode(content));
	    }
	}

}
