/*
 * Base for POST requests to the member server. Subclasses supply a path and a parameter map; this
 * class sends the map as form parameters and parses the reply as one JSON object. It copies every
 * top-level field into ContentValues as a string, and the subclass's toResult turns that into the
 * listener's result. In Volley, parsing runs on a worker thread and delivery on the main thread.
 */
package com.obdera.frame.app;

import android.content.ContentValues;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 会员服务器的POST请求，返回JSON对象，其各字段以字符串形式放入ContentValues
 */
abstract class MemberRequest<T> extends Request<T> {

	static final String HOST = "http://member.example/mobile/classroom/";

	private final Map<String, String> params;

	private final Response.Listener<T> listener;

	MemberRequest(String path, Map<String, String> params, Response.ErrorListener errorListener,
			Response.Listener<T> listener) {
		super(Method.POST, HOST + path, errorListener);
		this.params = params;
		this.listener = listener;
	}

	/**
	 * 由键、值依次排列的参数表
	 */
	static Map<String, String> params(String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		// Reads two at a time; an odd trailing key has no value and is dropped, so params("a",
		// "1", "b") gives only a=1. A repeated key keeps its last value.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	/**
	 * 由返回的字段得到交给监听器的结果
	 */
	abstract T toResult(ContentValues values);

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header and falls back to UTF-8 when the
			// header names none.
			String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			JSONObject json = new JSONObject(body);
			ContentValues values = new ContentValues();
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString turns numbers and nested objects into text, so a numeric code 0 in the
				// JSON reads back as "0".
				values.put(key, json.optString(key));
			}
			// The response's cache headers are passed along so Volley's cache can honour them.
			return Response.success(toResult(values), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (org.json.JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T result) {
		// 请求验证码时不关心结果，监听器可为null
		if (listener != null) {
			listener.onResponse(result);
		}
	}
}
