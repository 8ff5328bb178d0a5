/*
 * Base for loaders that build a PriorityRequest through createRequest and submit it to this
 * package's RequestQueue. It keeps the latest request and the result.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

public abstract class BaseLoader<T> implements DataSource<T> {

    protected PriorityRequest<T> currentRequest;

    private RequestQueue queue;

    private T data;

    public BaseLoader(RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public T getData() {
        return data;
    }

    protected final void setData(T data) {
        this.data = data;
    }

    @Override
    public void reset() {
        currentRequest = null;
        data = null;
    }

    @Override
    public final void load() {
        // Each call builds a new request, so repeated loads queue separate requests.
        currentRequest = createRequest();
        queue.add(currentRequest);
    }

    abstract PriorityRequest<T> createRequest();
}
