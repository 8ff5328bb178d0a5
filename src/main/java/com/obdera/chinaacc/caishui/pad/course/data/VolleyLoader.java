/*
 * Base for loaders on a Volley RequestQueue. load runs beforeLoad, builds a request through
 * createRequest and adds it to the queue, while this class keeps the data and the last error.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import com.android.volley.Request;

public abstract class VolleyLoader<D> implements DataSource<D> {

    protected com.android.volley.RequestQueue queue;

    protected Throwable error;

    protected String url;

    protected Request<D> request;

    private D data;

    protected VolleyLoader(com.android.volley.RequestQueue queue, String url) {
        this.queue = queue;
        this.url = url;
    }

    protected void clearError() {
        error = null;
    }

    @Override
    public D getData() {
        return data;
    }

    protected final void setData(D data) {
        this.data = data;
    }

    protected final void setError(Throwable error) {
        this.error = error;
    }

    /**
     * 创建需要加入队列的请求
     */
    protected abstract Request<D> createRequest();

    @SuppressWarnings({"UnusedDeclaration"})
    protected void beforeLoad() {
        //do nothing
    }

    @Override
    public final void load() {
        beforeLoad();
        // Each load builds and queues a new request.
        request = createRequest();
        queue.add(request);
    }

    @Override
    public void reset() {
        request = null;
        data = null;
        // Only the references are cleared; a request already added to the queue stays there.
        error = null;
    }

}
