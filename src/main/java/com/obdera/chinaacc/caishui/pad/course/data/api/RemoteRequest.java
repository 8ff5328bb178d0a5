/*
 * A network request whose reply text is turned into data, during Volley's parsing step, by the
 * DataLoader loader for its request type.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.pad.course.data.RequestSource;
import com.obdera.chinaacc.caishui.pad.course.data.TextRequest;

class RemoteRequest extends TextRequest {
	private final Context context;

	private final RequestSource requestType;

	private final MajorQueryBuilder params;

	final RequestFactory factory;

	RemoteRequest(RequestFactory factory, Context context, String url,
			Response.Listener listener, Response.ErrorListener errorLister,
			RequestSource requestType, Context loaderContext, MajorQueryBuilder params) {
		super(context, url, errorLister, listener);
		this.factory = factory;
		this.requestType = requestType;
		this.context = loaderContext;
		this.params = params;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		Object data = null;
		try {
			// The raw response text becomes the loader's result argument, so loaders such as
			// CourseSyncLoader receive it as a String.
			data = DataLoader.getInstance().getLoader(requestType)
					.load(this.context, this.params, parseResponseText(response));
		} catch (Exception e) {
			e.printStackTrace();
			// Any loader failure is reported as a ParseError, which Volley delivers to the error
			// listener instead of the success listener.
			return Response.error(new ParseError());
		}
		// Cache headers from the reply are kept with the parsed data.
		return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
	}
}
