/*
 * Base request for RequestQueue. It orders requests by priority and then by sequence, holds a
 * cancel flag, and logs the time from markStart to finish through LogUtil.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import android.os.SystemClock;

import com.obdera.frame.log.LogUtil;

public abstract class PriorityRequest<T> implements Comparable{
    private boolean canceled = false;

    private long startTime = 0l;

    /**
     * Boxed and set by RequestQueue.add before enqueueing; comparing before it is set fails on
     * unboxing.
     */
    private Integer sequence;

    public abstract void deliverResponse(T response);

    public abstract Response<T> parseResponse(Object networkResponse);

    public void cancel(){
        this.canceled = true;
    }

    @Override
    public int compareTo(Object another) {
        return comparePriority((PriorityRequest<T>) another);
    }
    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /**
     * The tag is unused; the log shows the elapsed milliseconds and toString.
     */
    void finish(final String tag) {
        LogUtil.log("Query", "%d ms: %s",
                new Object[]{SystemClock.elapsedRealtime() - startTime, toString()});
    }

    public void markStart(final String tag) {
        // Only the first call records the start time.
        if(startTime == 0l) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public String toString() {
        String tb = "[ ] ";
        String trace = "ClassName="+getClass().getName()+" "+"Priority=" + getPriority() + " ";
        return tb + trace+ " Sequence=" + sequence;
    }

    public int comparePriority(PriorityRequest<T> other) {
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // Higher priority sorts first: IMMEDIATE (ordinal 3) against NORMAL (ordinal 1) gives 1 -
        // 3 = -2. Equal priorities fall back to sequence, so sequence 4 against 7 gives -3 and
        // requests keep first-in, first-out order.
        return left == right ?
                this.sequence - other.sequence :
                right.ordinal() - left.ordinal();
    }
}
