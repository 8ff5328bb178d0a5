package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtils;

class PlayButtonListener implements View.OnClickListener {
	final PlayController controller;

	PlayButtonListener(PlayController controller) {
		this.controller = controller;
	}

	public void onClick(View view) {
		// The note view and saved position are cleared, and progress is saved, before switching
		// videos so that the old position is not reused.
		controller.noteView = null;
		PageExtra.clearPosition();
		controller.saveProgress();
		if (controller.playData.isLastVideo()) {
			ToastUtils.show(controller.context, R.string.player_last_video);
		} else if (controller.playData.hasNextVideo()) {
			if (controller.menuView != null && controller.menuView.isShowing())
				controller.menuView.setShowing(false);
			// switchCourseItem returning false means no switch happened, so the next video in the
			// current list is played instead.
			if (!controller.switchCourseItem(0))
				controller.playData.playNextVideo();
		}
	}
}
