/*
 * Runs a Volley GET request that decodes the response body using the charset named in its headers.
 * The text goes to VerifyThread, which imports it as exam JSON and replies to the Handler with 8
 * or 9. Like the other requests here, it delivers false at once, so the Handler message is the
 * real result. onResult is empty and is meant to be overridden.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * ClassName:VerifyRequest.java
 */
public class VerifyRequest extends Request {

	/** 信息处理Handler */
	Handler handler;

	/**
	 * 构造方法
	 * 
	 * @param h
	 *            信息处理Handler
	 * @param c
	 *            上下文
	 * @param url
	 *            请求url地址
	 * @param listener
	 *            请求错误监听
	 */
	public VerifyRequest(Handler h, Context c, String url, Response.ErrorListener listener) {
		super(Method.GET, url, listener);
		handler = h;
	}

	/**
	 * 子类解析网络响应
	 * 
	 * @param response
	 *            网络响应对象
	 */
	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		try {
			// parseCharset falls back to Volley's default charset when the Content-Type header
			// names none.
			String content = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			VerifyThread thread = new VerifyThread(this, content);
			thread.start();
		} catch (UnsupportedEncodingException e) {
			// If the charset name is unsupported, no thread starts and the Handler receives no
			// message at all.
			e.printStackTrace();
		}
		// The delivered value is always false; the outcome arrives as message 8 or 9.
		return Response.success(
				false,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	/**
	 * 子类分发响应结果
	 * 
	 * @param response
	 *            响应结果
	 */
	@Override
	protected void deliverResponse(Object response) {
		onResult((Boolean) response);
	}

	/**
	 * 子类处理解析结果
	 * 
	 * @param result
	 *            解析结果
	 */
	protected void onResult(Boolean result) {
	}

}
