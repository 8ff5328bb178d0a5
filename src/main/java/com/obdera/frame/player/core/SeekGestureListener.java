/*
 * Swipe seek callback in three calls; only onSeek carries a value.
 */
package com.obdera.frame.player.core;

/**
 * 滑动快进快退手势
 */
public interface SeekGestureListener {
	void onStart();

	/** step：滑动距离占画面宽度的比例 */
	void onSeek(float step);

	void onFinish();
}
