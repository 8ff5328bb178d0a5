/*
 * Runs a Volley GET request that wraps the raw response bytes in a stream and hands them to
 * DataSaveThread. That thread imports paper detail XML through ExamDataImporter and then sends
 * message 3 to the stored Handler. The value passed back through deliverResponse and onResult is
 * always false, because the import happens after this method returns. onResult does nothing here
 * and is meant to be overridden.
 */
package com.obdera.chinaacc.caishui.pad.exam.task;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;

/**
 * 异步下载试卷请求
 */
public class DataSaveRequest extends Request {

	/** 信息处理Handler */
	Handler handler;
	/** 上下文 */
	Context context;

	/**
	 * 构造方法
	 * 
	 * @param h
	 *            信息处理Handler
	 * @param cxt
	 *            上下文
	 * @param url
	 *            请求url地址
	 * @param listener
	 *            请求错误监听
	 */
	public DataSaveRequest(Handler h, Context cxt, String url,
			Response.ErrorListener listener) {
		super(Method.GET, url, listener);
		handler = h;
		context = cxt;
	}

	/**
	 * 子类解析网络响应
	 * 
	 * @param response
	 *            网络响应对象
	 */
	@Override
	protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
		ByteArrayInputStream is = null;
		try {
			is = new ByteArrayInputStream(response.data);
			DataSaveThread thread = new DataSaveThread(this, is);
			// The import starts here on a new thread; this method does not wait for it.
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// False here does not mean failure; completion is signalled only by Handler message 3.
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
