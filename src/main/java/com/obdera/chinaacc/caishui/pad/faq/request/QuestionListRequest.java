/*
 * Volley GET request that decodes the body with the charset from its headers, builds Question
 * objects through QuestionListParser, and passes the list to the listener on delivery. It differs
 * from the other list requests only in its parser and element type.
 */
package com.obdera.chinaacc.caishui.pad.faq.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.parser.QuestionListParser;

import java.util.List;

/**
 *问题列表
 */
public class QuestionListRequest extends Request {

	/**
	 * May be null; notifyListener then drops the result.
	 */
	private Response.Listener<List<Question>> listener;

	/**
	 * Issues a GET request whose body is parsed as a list of questions.
	 */
	public QuestionListRequest(String url, Response.Listener<List<Question>> listener,
							   Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, errorListener);
		this.listener = listener;
	}

	@Override
	protected Response<List<Question>> parseNetworkResponse(NetworkResponse response) {
		List<Question> result = null;
		if (response != null) {
			try {
				String json = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				QuestionListParser parser = new QuestionListParser();
				result = parser.parse(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Parse errors are printed and leave the result null. The request still reports success,
		// so the listener receives null rather than the error listener firing.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object object) {
		// The raw Request type delivers an Object; it is the list from parseNetworkResponse.
		notifyListener((List<Question>) object);
	}

	protected void notifyListener(List<Question> response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
