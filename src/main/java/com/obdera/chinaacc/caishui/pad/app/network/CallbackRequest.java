/*
 * Volley request base that hands each parsed result to an optional listener and reports a header
 * map created empty per instance; subclasses supply parseNetworkResponse.
 */
package com.obdera.chinaacc.caishui.pad.app.network;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public abstract class CallbackRequest<T> extends Request<T> {
	
	private Map<String, String> headers;
	private Response.Listener<T> listener = null;

	public CallbackRequest(int method, String url,
			Response.ErrorListener errorListener,Response.Listener<T> listener) {
		super(method, url, errorListener);
		this.listener = listener;
		headers = new HashMap<String, String>();
	}

	@Override
	protected void deliverResponse(T response) {
		// With a null listener the parsed response is dropped silently.
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}
}
