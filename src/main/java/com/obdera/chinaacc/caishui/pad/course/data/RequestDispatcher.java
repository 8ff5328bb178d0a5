/*
 * Background thread that takes requests from the shared priority queue, parses each one and hands
 * the result to the ResponseDelivery. quit ends the thread by setting a flag and interrupting the
 * blocking take.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * 请求派发线程，用于派发并处理请求
 */
public class RequestDispatcher extends Thread {

    private final BlockingQueue<PriorityRequest> queue;

    private final ResponseDelivery delivery;

    private volatile boolean quit = false;

    public RequestDispatcher(BlockingQueue<PriorityRequest> queue,
                             ResponseDelivery delivery) {
        this.queue = queue;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        parseAndDelivery();
    }

    private void parseAndDelivery() {
        while (true) {
            PriorityRequest request;
            try {
                do {
                    request = queue.take();
                } while (request == null);
            } catch (InterruptedException e) {
                // An interrupt without quit is ignored, and the loop waits again.
                if (quit) {
                    return;
                }
                continue;
            }
            try {
                // No network response is passed in; the request produces its own result in
                // parseResponse.
                Response response = request.parseResponse(null);
                request.cancel();
                delivery.postResponse(request, response);
            } catch (Exception e) {
                // A failing request is logged and skipped, and the thread keeps serving the queue.
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束线程
     */
    public void quit() {
        quit = true;
        interrupt();
    }

}
