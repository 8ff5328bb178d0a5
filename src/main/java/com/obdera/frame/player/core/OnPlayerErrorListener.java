/*
 * Callback for a failed playback; it carries no error code or cause.
 */
package com.obdera.frame.player.core;

/**
 * 播放失败
 */
public interface OnPlayerErrorListener {
	void onError();
}
