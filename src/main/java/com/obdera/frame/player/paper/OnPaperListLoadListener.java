/*
 * PaperLoader reports success only when the handout yields a non-empty timeline, and failure
 * otherwise.
 */
package com.obdera.frame.player.paper;

/**
 * 讲义时间点列表加载结果
 */
public interface OnPaperListLoadListener {
	void onListLoadSuccess();

	void onListLoadFailed();
}
