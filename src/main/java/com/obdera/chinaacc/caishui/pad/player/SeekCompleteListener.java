/*
 * Jumps to a playback note's position: seeks, updates the seek bar to match, resumes playback and
 * then hides the note panel.
 */
package com.obdera.chinaacc.caishui.pad.player;

/** 回放笔记跳转 */
class SeekCompleteListener implements NotePanel.NoteSeekListener {
	final PlayController controller;

	SeekCompleteListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void seekTo(int position) {
		controller.player.seekTo(position);
		controller.updateSeekBar(position);
		controller.resumePlayback();
		controller.hideNotePanel();
	}

}
