/*
 * Volley request that gives the listener a single string. Parsing runs in parseNetworkResponse and
 * delivery in deliverResponse, and any parse error turns into a null result.
 */
package com.obdera.chinaacc.caishui.pad.faq.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.pad.faq.parser.CommentResultParser;

/**
 * Issues a GET request; CommentResultParser reduces the body to one string.
 */
public class TextRequest extends Request {

	/**
	 * May be null; notifyListener then drops the string.
	 */
	private Response.Listener<String> listener;

	public TextRequest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String result = null;
		if (response != null) {
			try {
				String json = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				CommentResultParser parser = new CommentResultParser();
				result = parser.parse(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Reported as a success even when parsing threw and the result is still null.
		return Response.success(result,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object object) {
		// The raw Request type hands over an Object; it is the string from parseNetworkResponse.
		notifyListener((String) object);
	}

	protected void notifyListener(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
