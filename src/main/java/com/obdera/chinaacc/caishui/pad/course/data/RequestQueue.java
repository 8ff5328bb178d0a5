/*
 * Priority-ordered request queue served by a fixed pool of RequestDispatcher threads that share
 * one blocking queue and one ResponseDelivery. add numbers each request and enqueues it. start
 * must be called before any request is taken.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

    /**
     * Ordered by PriorityRequest.compareTo, so the request with the highest priority, and then the
     * lowest sequence, is taken first.
     */
    private final PriorityBlockingQueue<PriorityRequest> queue = new PriorityBlockingQueue<PriorityRequest>();

    private RequestDispatcher[] dispatchers;

    private AtomicInteger sequenceGenerator = new AtomicInteger();

    private final ResponseDelivery delivery;

    public RequestQueue(int threadPoolSize, ResponseDelivery delivery) {
        this.dispatchers = new RequestDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    public RequestQueue(int threadPoolSize) {
        // The default delivery posts results to the main Looper.
        this(threadPoolSize, new ExecutorDelivery(
                new Handler(Looper.getMainLooper())));
    }

    public void start() {
        stop();  // Make sure any currently running dispatchers are stopped.
        // Create dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < dispatchers.length; i++) {
            RequestDispatcher dispatcher = new RequestDispatcher(queue,delivery);
            dispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }

    public void stop() {
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null) {
                dispatchers[i].quit();
            }
        }
    }

    public PriorityRequest add(PriorityRequest request) {
        // 先分配序号，入队时的优先级比较需要用到它
        request.setSequence(getSequenceNumber());
        queue.add(request);
        // Timing starts when the request enters the queue.
        request.markStart("start");
        return request;
    }

    public int getSequenceNumber() {
        // Numbers start at 1 and rise by one per request.
        return sequenceGenerator.incrementAndGet();
    }
}
