package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;

class PlaybackStartTask implements Runnable {
	final SpeedCycleListener speedListener;

	PlaybackStartTask(SpeedCycleListener speedCycleListener) {
		this.speedListener = speedCycleListener;
	}

	/**
	 * This records the cware, the download directory and the video in both recorders. It runs off
	 * the UI thread.
	 */
	@Override
	public void run() {
		this.speedListener.controller.downloadManager.recorder.record(
				this.speedListener.controller.playData.getCwareId(),
				CourseFileConfig.downloadDir,
				this.speedListener.controller.playData.getVideoId());
		this.speedListener.controller.notePaperUi.recorder.record(
				this.speedListener.controller.playData.getCwareId(),
				CourseFileConfig.downloadDir,
				this.speedListener.controller.playData.getVideoId());
	}
}
