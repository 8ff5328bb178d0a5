/*
 * Click handler that only forwards the click to the controller's toggleControls(); the clicked
 * view is not used.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

class PrimaryActionListener implements View.OnClickListener {

	PrimaryActionListener(PlayController controller) {
		this.controller = controller;
	}

	final PlayController controller;
	@Override
	public void onClick(View v) {
		controller.toggleControls();
	}

}
