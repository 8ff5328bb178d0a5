/*
 * Groups the player's outward callbacks as separate nested interfaces, so a client implements only
 * the events it needs; progress arrives as a plain int.
 */
package com.obdera.frame.player.core;

/**
 * 播放器对外回调
 */
public interface PlayerListener {

	/** 开始播放、暂停 */
	interface OnEventListener {
		void onPlay();

		void onPause();
	}

	/** 缓冲、停止 */
	interface OnStateListener {
		void onBuffering();

		void onStopped();
	}

	/** 播放进度（毫秒） */
	interface OnProgressListener {
		void onProgress(int progress);
	}

	/** 播放完成 */
	interface OnCompletionListener {
		void onCompletion();
	}
}
