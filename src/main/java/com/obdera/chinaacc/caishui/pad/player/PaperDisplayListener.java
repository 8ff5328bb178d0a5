/*
 * Pushes paper content from the paper framework into the controller's main and note paper views,
 * unescaping the raw text before each use.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.frame.player.paper.PaperContentCallback;
import com.obdera.lib.util.EscapeUtil;

class PaperDisplayListener implements PaperContentCallback {
	final PlayController controller;

	PaperDisplayListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onPaperLoaded(String content) {
	    // All three targets must be present; if any is null, nothing is shown or parsed, so the
	    // views and timeline keep their earlier state.
	    if (controller.paperUi != null && controller.paperTimeline != null
	    		&& controller.notePaperUi != null) {
		    controller.paperUi.shwoPaper(EscapeUtil.unescape(content));
		    // The timeline is read from the decoded content just received.
		    controller.paperTimeline.parse(EscapeUtil.unescape(content));
		    controller.notePaperUi.shwoPaper(EscapeUtil.unescape(content));
	    }
	}

	/**
	 * If either paper view is null the refresh is dropped and both keep their previous content.
	 */
	@Override
	public void onPaperRefreshed(String content) {
	    // A refresh needs only the two views, not the timeline.
	    if (controller.paperUi != null && controller.notePaperUi != null) {
    		controller.paperUi.shwoPaper(EscapeUtil.unescape(content));
    		controller.notePaperUi.shwoPaper(EscapeUtil.unescape(content));
	    }
	}

}
