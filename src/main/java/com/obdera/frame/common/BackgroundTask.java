package com.obdera.frame.common;

/**
 * 在后台线程中执行的任务
 */
public interface BackgroundTask {
    void execute();
}
