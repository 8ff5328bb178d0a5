/*
 * Nested error and play-request callbacks; each returns a boolean back to its caller.
 */
package com.obdera.frame.player.core;

/**
 * 视频播放回调
 */
public interface VideoPlayer {

	/** 播放出错；onEvent收到负数的错误码 */
	interface OnErrorListener {
		boolean onError();

		boolean onEvent(int extra);
	}

	/** 请求刷新播放信息 */
	interface OnPlayRequestListener {
		boolean onPlayRequest();
	}
}
