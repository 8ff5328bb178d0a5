/*
 * Fetches the topic list as Category objects. The body is decoded with the charset from the
 * response headers and parsed by CategoryListParser off the main thread. The list is then handed
 * to the listener when Volley delivers it.
 */
package com.obdera.chinaacc.caishui.pad.faq.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.pad.faq.model.Category;
import com.obdera.chinaacc.caishui.pad.faq.parser.CategoryListParser;

import java.util.List;

/**
 *话题列表
 */
public class TopicListRequest extends Request {

	/**
	 * May be null, in which case the parsed categories are dropped.
	 */
	private Response.Listener<List<Category>> listener;

	/**
	 * Issues a GET request; the body is parsed into categories by CategoryListParser.
	 */
	public TopicListRequest(String url, Response.Listener<List<Category>> listener,
			Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<List<Category>> parseNetworkResponse(NetworkResponse response) {
		List<Category> result = null;
		if (response != null) {
			try {
				String json = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				CategoryListParser parser = new CategoryListParser();
				result = parser.parse(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A parse exception is printed and leaves the result null. It is still delivered as a
		// success, so the listener receives null rather than the error listener being called.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object object) {
		// The raw Request type delivers an Object; it is the category list built in
		// parseNetworkResponse.
		notifyListener((List<Category>) object);
	}

	protected void notifyListener(List<Category> response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
