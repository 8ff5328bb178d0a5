package com.obdera.frame.common;

/**
 * 在所在线程中执行传入的后台任务
 */
public class TaskRunner implements Runnable {
    private final BackgroundTask task;

    public TaskRunner(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.execute();
    }
}
