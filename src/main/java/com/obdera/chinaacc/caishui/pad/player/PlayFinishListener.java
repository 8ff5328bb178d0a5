/*
 * On completion, saves progress and advances to the next course item unless the current one is
 * last.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.frame.player.core.PlayerListener;
import com.obdera.lib.widget.ToastUtils;

/** 播放结束后保存进度并尝试播放下一个 */
class PlayFinishListener implements PlayerListener.OnCompletionListener {
	final PlayController controller;

	PlayFinishListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onCompletion() {
		PageExtra.isBuy();
		controller.saveProgress();
		// On the last item only a toast appears and the position is unchanged; if moveToNext()
		// itself returns false, nothing is switched.
		if (controller.playData.isLast()) {
			ToastUtils.show(controller.self, R.string.player_last_video);
		} else if (controller.playData.moveToNext()) {
			// If the next item cannot be played, the selection is stepped back with moveToPrevious().
			if (!controller.switchCourseItem(controller.playData.getPosition())) controller.playData.moveToPrevious();
		}
	}

}
