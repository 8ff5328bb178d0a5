/*
 * Click handler that hides the controller's video list and left tool button together, whichever
 * view was clicked.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

class PanelHideListener implements View.OnClickListener {

	PanelHideListener(PlayController controller) {
		this.controller = controller;
	}

	final PlayController controller;
	@Override
	public void onClick(View v) {
		 controller.videoListView.setVisibility(View.GONE);
		 controller.toolLeftButton.setVisibility(View.GONE);
	}

}
