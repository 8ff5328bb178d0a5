/*
 * Fetches a response as raw bytes and hands them to a subclass as a stream. parseNetworkResponse
 * keeps the body and its cache headers unchanged, deliverResponse wraps the bytes in a
 * ByteArrayInputStream, and the subclass's parse reports through listener or fail.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 以流解析应答的请求：子类在 parse(InputStream) 里解析，成功时调用 listener.onResponse，失败时调用 fail
 */
public abstract class StreamRequest extends Request<byte[]> {
    /**
     * Raw listener type, so each subclass decides what it passes to onResponse.
     */
    protected Response.Listener listener;

    public StreamRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * 在主线程上解析应答体
     */
    @Override
    protected void deliverResponse(byte[] data) {
        parse(new ByteArrayInputStream(data));
    }

    protected abstract void parse(InputStream stream);

    /**
     * Sends a parse failure through Volley's deliverError, so the error listener given to the
     * constructor receives it.
     */
    protected void fail(VolleyError error) {
        deliverError(error);
    }
}
