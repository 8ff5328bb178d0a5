/*
 * PaperUI.PaperLoader calls onLoadFailed when the network request for the handout fails.
 */
package com.obdera.frame.player.paper;

/**
 * 讲义内容加载失败
 */
public interface OnPaperDataListener {
	void onLoadFailed();
}
