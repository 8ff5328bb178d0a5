/*
 * Click handler that only forwards the click to the controller's autoHideControls(); the clicked
 * view is not used.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

class SecondaryActionListener implements View.OnClickListener {

	SecondaryActionListener(PlayController controller) {
		this.controller = controller;
	}

	final PlayController controller;
	@Override
	public void onClick(View v) {
		controller.autoHideControls();
	}

}
