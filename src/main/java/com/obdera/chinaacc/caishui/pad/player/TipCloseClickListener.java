/*
 * Records in AppConfig that the tip was closed, then hides the help image, so the dismissal is
 * saved as well as shown.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;

class TipCloseClickListener implements View.OnClickListener {
	final PlayController controller;

	TipCloseClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		AppConfig.getInstance().setTipClosed();
		controller.helpImageView.setVisibility(View.GONE);
	}

}
