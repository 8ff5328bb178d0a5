/*
 * Single callback that receives the new visibility of the control bar.
 */
package com.obdera.frame.player.listener;

/**
 * 控制栏显示、隐藏
 */
public interface ControlVisibilityListener {
	void onVisibilityChanged(boolean showing);
}
