/*
 * Moves playback to a time tapped in the paper and keeps the seek bar in step.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.frame.player.paper.PaperTimeline;
import com.obdera.frame.player.paper.PaperUI;

/** 点击讲义中的时间点时跳转播放位置 */
class PaperSelectListener implements PaperUI.OnTimeClickListener {
	final PlayController controller;

	PaperSelectListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onTimeClick(String time) {
		// Seconds from the tapped time become milliseconds: a time parsed as 90 seeks to 90000.
		int ms = PaperTimeline.parseTime(time) * 1000;
		controller.player.seekTo(ms);
		controller.updateSeekBar(ms);
	}

}
