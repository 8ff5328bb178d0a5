/*
 * A PriorityRequest that hands its parsed result to a Volley Response.Listener; subclasses still
 * implement parseResponse.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import android.content.Context;

/**
 * 带有回调功能的
 */
public abstract class CallbackRequest<T> extends PriorityRequest<T> implements Loadable<T> {
    private com.android.volley.Response.Listener listener;

    private Context context;


    public CallbackRequest(Context context, com.android.volley.Response.Listener listener) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void deliverResponse(T response) {
        // With a null listener, delivery does nothing.
        if (listener != null) {
            listener.onResponse(response);
        }
    }


}
