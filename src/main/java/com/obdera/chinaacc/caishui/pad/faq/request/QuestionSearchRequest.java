/*
 * Volley GET request that decodes the body with the header charset, parses it with
 * MyQuestionListParser into Question objects, and passes the list to the listener on delivery.
 */
package com.obdera.chinaacc.caishui.pad.faq.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.parser.MyQuestionListParser;

import java.util.List;

public class QuestionSearchRequest extends Request {

	/**
	 * May be null, in which case the parsed list is dropped.
	 */
	private Response.Listener<List<Question>> listener;

	/**
	 * Issues a GET request whose body is parsed by MyQuestionListParser into a list of
	 * questions.
	 */
	public QuestionSearchRequest(String url, Response.Listener<List<Question>> listener,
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
				MyQuestionListParser parser = new MyQuestionListParser();
				result = parser.parse(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An exception while parsing is printed and leaves the result null. This still counts as a
		// success, so the listener gets null rather than the error listener firing.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(Object object) {
		// The raw Request type hands over an Object; it is the list built in parseNetworkResponse.
		notifyListener((List<Question>) object);
	}

	protected void notifyListener(List<Question> response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}
}
