/*
 * Delivers a handout list result as an untyped Object that the receiver must cast.
 */
package com.obdera.frame.player.paper;

/**
 * 讲义列表回调
 */
public interface PaperListCallback {
	void onResult(Object data);
}
