/*
 * Loader for MajorRequestType sources that uses the application's shared Volley queue.
 * RequestFactory builds the request with this loader as both the error and the response listener,
 * so ObservableLoader receives the outcome.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorApi;
import com.obdera.chinaacc.caishui.pad.course.data.api.MajorQueryBuilder;
import com.obdera.chinaacc.caishui.pad.course.data.api.RequestFactory;
import com.obdera.frame.activity.BaseApplication;

/**
 * 远程数据加载器
 */
public class RemoteLoader<D> extends ObservableLoader<D>  {

    protected MajorQueryBuilder callback;

    protected MajorApi.MajorRequestType source;

    public RemoteLoader(MajorApi.MajorRequestType source) {
        // No URL is given here; the request factory works from the source.
        super(BaseApplication.getInstance().getRequestQueue(), null);
        this.source = source;
    }

    @Override
    public void setCallback(MajorQueryBuilder callback) {
        this.callback = callback;
    }

    @Override
    protected void beforeLoad() {
        // Drops the previous request reference before a new one is created.
        request = null;
    }


    @SuppressWarnings("unchecked")
    @Override
    protected Request<D> createRequest() {
        return (Request<D>) RequestFactory.getInstance().createRequest(BaseApplication.appContext, (RequestSource) source, (ErrorListener) this, (Listener) this, callback);
    }

    @Override
    public int getCount() {
        // Placeholders that the list subclass overrides.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return new Object();
    }

}
