/*
 * Moves playback to the next course item when the button is clicked, after clearing the note view,
 * zeroing the stored position and saving progress. On the last item only a toast is shown, and a
 * negative next position does nothing further.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

class PlayButtonListener implements View.OnClickListener {
	final PlayController controller;

	PlayButtonListener(PlayController controller) {
		this.controller = controller;
	}

	public void onClick(View view) {
		controller.noteView = null;
		controller.lastPosition = 0;
		controller.saveProgress();
		if (controller.playData.isLast()) {
			ToastUtils.show(controller.self, R.string.player_last_video);
		} else if (controller.playData.getNextPosition() >= 0) {
			controller.dismissExitPopup();
			// switchCourseItem moves the selection itself and keeps it where it was when it refuses.
			if (controller.switchCourseItem(controller.playData.getNextPosition()))
				controller.toggleControls();
		}
	}
}
