/*
 * Holds only the nested prepared callback, which passes no arguments.
 */
package com.obdera.frame.player.core;

/**
 * 播放器准备回调
 */
public interface PlayerCore {

	/** 视频准备完成，可以跳到上次位置播放 */
	interface OnPreparedListener {
		void onPrepared();
	}
}
