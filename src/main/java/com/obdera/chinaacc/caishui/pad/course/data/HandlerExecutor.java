/*
 * Executor that posts each command to a Handler, so commands run one after another on that
 * Handler's Looper thread.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * 把任务提交到Handler所在线程的消息队列执行
 */
class HandlerExecutor implements Executor {

    final ExecutorDelivery delivery;

    private final Handler handler;

    HandlerExecutor(ExecutorDelivery delivery,Handler handler) {
        this.delivery = delivery;
        this.handler = handler;
    }


    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
