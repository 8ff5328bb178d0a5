/*
 * Volley GET request that decodes the response body with the charset named in its headers, turns
 * it into Answer objects with AnswerListParser, and hands the list to the listener when Volley
 * delivers it.
 */
package com.obdera.chinaacc.caishui.pad.faq.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.pad.faq.model.Answer;
import com.obdera.chinaacc.caishui.pad.faq.parser.AnswerListParser;

import java.util.List;

/**
 * GET request whose body is parsed into a list of answers.
 */
public class FaqListRequest extends Request {

	/**
	 * May be null, in which case notifyListener drops the result.
	 */
	private Response.Listener<List<Answer>> listener;

	public FaqListRequest(String url, Response.Listener<List<Answer>> listener,
						  Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<List<Answer>> parseNetworkResponse(NetworkResponse response) {
		List<Answer> result = null;
		if (response != null) {
			try {
				String json = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				AnswerListParser parser = new AnswerListParser();
				result = parser.parse(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Any parse exception is only printed, so the result stays null and is still reported as a
		// success. The listener then gets null instead of the error listener being called.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object object) {
		// The raw Request type makes the value arrive as Object; it is the list built in
		// parseNetworkResponse.
		notifyListener((List<Answer>) object);
	}

	protected void notifyListener(List<Answer> response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
