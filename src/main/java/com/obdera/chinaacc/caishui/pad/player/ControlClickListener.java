/*
 * Routes every click straight to PlayController.handleDownload, ignoring which view was clicked.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

/** 下载按钮点击监听 */
class ControlClickListener implements View.OnClickListener {
	final PlayController controller;

	ControlClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
            controller.handleDownload();
	}

}
