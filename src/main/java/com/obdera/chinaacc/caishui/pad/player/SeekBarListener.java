/*
 * Connects seek bar dragging to the player, with progress values treated as milliseconds.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.widget.SeekBar;

import com.obdera.lib.util.TimeUtil;

/** 进度条拖拽监听 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlayController controller;

	SeekBarListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeking, restarting and syncing the paper happen only when the player is prepared; the
		// controls are auto-hidden either way.
		if (controller.player.isPrepared()) {
			controller.player.seekTo(seekBar.getProgress());
			controller.startPlayback();
			controller.syncPaperPosition();
		}
		controller.autoHideControls();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	    controller.player.setSeeking(true);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress and duration are divided by 1000 before formatting, so progress 65000 is shown
		// as 65 seconds against the full duration.
		controller.progressTextView.setText(TimeUtil.formatTime(progress / 1000) + "/"
				+ TimeUtil.formatTime(controller.player.getDuration() / 1000));
		controller.progressTextView.invalidate();
	}

}
