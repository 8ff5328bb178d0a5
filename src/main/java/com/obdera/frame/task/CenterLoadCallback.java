/*
 * Argument-free hook; any input or result must go through the implementer's own fields.
 */
package com.obdera.frame.task;

/**
 * 由 TaskRunnable 调用的加载回调
 */
public interface CenterLoadCallback {
    void load();
}
