package com.obdera.frame.player.paper;

/**
 * 讲义事件回调
 */
public interface PaperEventCallback {
}
