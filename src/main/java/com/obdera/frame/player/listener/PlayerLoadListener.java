/*
 * Two argument-free callbacks marking the start and end of loading a video.
 */
package com.obdera.frame.player.listener;

/**
 * 视频加载状态
 */
public interface PlayerLoadListener {
	void onLoading();

	void onLoaded();
}
