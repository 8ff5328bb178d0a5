/*
 * Keeps a reference to the PlayController for paper event callbacks and declares nothing beyond
 * its constructor.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.frame.player.paper.PaperEventCallback;

class PaperEventAdapter implements PaperEventCallback {
	final PlayController controller;

	PaperEventAdapter(PlayController controller) {
		this.controller = controller;
	}

}
