/*
 * Loader for MajorQueryType sources that runs on its own RequestQueue. RequestFactory builds the
 * request with this loader as the response listener.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorQueryBuilder;
import com.obdera.chinaacc.caishui.pad.course.data.api.RequestFactory;
import com.obdera.frame.activity.BaseApplication;

public class LocalLoader<T> extends ObservableTask<T> {

    protected MajorQueryBuilder callback;

    protected MajorApi.MajorQueryType source;

    public LocalLoader(MajorApi.MajorQueryType source) {
        // Each instance gets a new queue, which starts three dispatcher threads.
        super(QueueFactory.newRequestQueue());
        this.source = source;
    }

    @Override
    public int getCount() {
        // A zero count and a placeholder item; the list subclass overrides both.
        return 0;
    }

    @Override
    public void setCallback(MajorQueryBuilder callback) {
        this.callback = callback;
    }

    @Override
    public Object getItem(int position) {
        return new Object();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected PriorityRequest<T> createRequest() {
        // No error listener is passed. The callback from setCallback is handed to the factory, so
        // set it before load.
        return (PriorityRequest<T>) RequestFactory.getInstance().createRequest(BaseApplication.appContext, source, null, this, callback);
    }

}
