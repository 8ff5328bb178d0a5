/*
 * Adapts a CenterLoadCallback to Runnable so its load() runs on whichever thread executes it.
 */
package com.obdera.frame.task;

public class TaskRunnable implements Runnable {
    private CenterLoadCallback target;

    public TaskRunnable(CenterLoadCallback target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.load();
    }
}
