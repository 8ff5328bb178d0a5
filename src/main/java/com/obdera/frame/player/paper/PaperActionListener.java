package com.obdera.frame.player.paper;

/**
 * 讲义中点击了其他视频的链接
 */
public interface PaperActionListener {
	/** timeTxt：视频的时间标识（视频id） */
	void startPlay(String timeTxt);
}
