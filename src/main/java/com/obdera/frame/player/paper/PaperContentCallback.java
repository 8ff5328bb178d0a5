/*
 * Delivers handout HTML as a string, separately for a first load and a refresh.
 */
package com.obdera.frame.player.paper;

/**
 * 讲义内容回调
 */
public interface PaperContentCallback {
	void onPaperLoaded(String content);

	void onPaperRefreshed(String content);
}
