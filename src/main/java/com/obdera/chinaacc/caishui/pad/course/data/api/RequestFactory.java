/*
 * Builds Volley requests for course data. Request types become RemoteRequest objects aimed at a
 * MajorApi URL, and query types become LocalRequest objects served on the device. Both kinds leave
 * parsing to the DataLoader loader for the same type, and one lazily created factory is shared.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.course.data.Loadable;
import com.obdera.chinaacc.caishui.pad.course.data.PriorityRequest;
import com.obdera.chinaacc.caishui.pad.course.data.RequestSource;

public abstract class RequestFactory {
	private static RequestFactory instance = null;

	RequestFactory() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single DefaultRequestFactory.
	 */
	public synchronized static RequestFactory getInstance() {
		if (instance == null) {
			instance = new DefaultRequestFactory();
		}
		return instance;
	}

	public <T> PriorityRequest<T> createLocalRequest(Context context,
			RequestSource requestType, Response.Listener listener,
			MajorQueryBuilder params) {
		// The same context serves as both the request context and the loader context.
		return new LocalRequest(this, context, listener, requestType,
				context, params);
	}

	public <T> Request<T> createRemoteRequest(Context context,
			RequestSource requestType, Response.Listener listener,
			Response.ErrorListener errorLister, MajorQueryBuilder params) {
		// The cast requires a MajorRequestType; passing a query type throws ClassCastException
		// here.
		MajorApi.MajorRequestType type = (MajorApi.MajorRequestType) requestType;
		MajorApi api = new MajorApi(context);
		String url = api.buildRequestUrl(type);
		return new RemoteRequest(this, context, url, listener, errorLister,
				requestType, context, params);
	}

	public <T> Loadable<T> createRequest(Context context,
			RequestSource requestType, Response.ErrorListener errorLister,
			Response.Listener listener, MajorQueryBuilder params) {
		Loadable<T> r = null;
		// Remote request types go to the network, query types are served locally
		if (requestType instanceof MajorApi.MajorRequestType) {
			r = (Loadable) createRemoteRequest(context, requestType, listener,
					errorLister, params);
		} else {
			r = (Loadable) createLocalRequest(context, requestType, listener,
					params);
		}
		return r;
	}
}
