/*
 * Runs on a new thread started by SpeedCycleListener once playback is prepared. It passes the
 * course id, the current node URL and the time text to two recorders, the download controller's
 * and the note-paper UI's.
 */
package com.obdera.chinaacc.caishui.pad.player;

class PlaybackStartTask implements Runnable {
	final SpeedCycleListener speedListener;

	PlaybackStartTask(SpeedCycleListener speedCycleListener) {
		this.speedListener = speedCycleListener;
	}

	@Override
	public void run() {
		this.speedListener.controller.downloadController.recorder.record(
				this.speedListener.controller.cwareId,
				this.speedListener.controller.playData.getNodeUrl(),
				this.speedListener.controller.playData.getTimeText());
		this.speedListener.controller.notePaperUi.recorder.record(
				this.speedListener.controller.cwareId,
				this.speedListener.controller.playData.getNodeUrl(),
				this.speedListener.controller.playData.getTimeText());
	}
}
