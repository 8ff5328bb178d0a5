/*
 * Builds a RequestQueue with three dispatcher threads, already started, that delivers results on
 * the main thread.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

/**
 * 队列创建工厂
 */
public abstract class QueueFactory {

    public static RequestQueue newRequestQueue() {
        RequestQueue queue = new RequestQueue( 3);
        queue.start();
        return queue;
    }
}
