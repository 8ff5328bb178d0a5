/*
 * A request answered on the device: instead of using a network reply, it runs the DataLoader
 * loader chosen by its query type.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.course.data.CallbackRequest;
import com.obdera.chinaacc.caishui.pad.course.data.RequestSource;
import com.obdera.chinaacc.caishui.pad.course.data.Response;

class LocalRequest extends CallbackRequest {
	/**
	 * Context handed to the loader, kept apart from the one given to the base request;
	 * RequestFactory passes the same context for both.
	 */
	private final Context context2;

	private final RequestSource requestType;

	private final MajorQueryBuilder params;

	final RequestFactory factory;

	LocalRequest(RequestFactory factory, Context context,
			com.android.volley.Response.Listener listener,
			RequestSource requestType, Context loaderContext,
			MajorQueryBuilder params) {
		super(context, listener);
		this.factory = factory;
		this.requestType = requestType;
		this.context2 = loaderContext;
		this.params = params;
	}

	@Override
	public Response parseResponse(Object response) {
		Response r = Response.success(null);
		// The loader is given a null result. Any exception is printed and an empty response is
		// delivered instead.
		try {
			// An unmatched type gives a null loader, and the resulting exception also ends in the
			// empty response.
			r = Response.success(DataLoader.getInstance()
					.getLoader(requestType).load(context2, params, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
}
