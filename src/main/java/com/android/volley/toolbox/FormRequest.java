/*
 * Sends a POST whose form fields live in one map. Callers fill the map returned by formParams
 * before the request is queued, and Volley reads that same map through getParams.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * POST 表单请求：参数先放进 formParams() 返回的表，发送时由 getParams() 交给 Volley
 */
public class FormRequest extends StringRequest {
    private final Map<String, String> params = new HashMap<String, String>();

    public FormRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
    }

    /**
     * Returns the backing map itself, so puts on it change what getParams hands to Volley. Being a
     * HashMap, it keeps no field order.
     */
    public Map<String, String> formParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
