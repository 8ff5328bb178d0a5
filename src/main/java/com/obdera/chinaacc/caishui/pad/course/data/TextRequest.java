/*
 * Volley GET request that forwards results to a listener and offers parseResponseText to decode
 * the body. Subclasses still implement Volley's parseNetworkResponse.
 */
package com.obdera.chinaacc.caishui.pad.course.data;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 返回结果解析为文本
 */
public abstract class TextRequest<T> extends Request<T> implements Loadable<T>{

	protected Listener listener;

	public TextRequest(Context context, String url, ErrorListener errorListener,
			Listener listener) {
		super(Method.GET, url, errorListener);
		this.listener = listener;

	}

	@Override
	protected void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	public String parseResponseText(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the response headers; any decoding failure yields an empty
			// string.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (Exception e) {
			e.printStackTrace();
			parsed = "";
		}
		return parsed;
	}
}
