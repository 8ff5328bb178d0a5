/*
 * Turns a Volley error into a fixed user-facing message chosen by the error's type, falling back
 * to the error's own message.
 */
package com.android.volley;

import android.content.Context;

/**
 * 把 Volley 的错误转成给用户看的提示
 */
public class VolleyErrorMessage {

    public static String describe(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return "网络连接超时，请稍后重试";
        }
        if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return "网络连接失败，请检查网络";
        }
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            return "服务器错误，请稍后重试";
        }
        // A null error fails every instanceof check and lands here, giving the unknown-error text,
        // as does an unmatched error whose getMessage is null.
        return error != null && error.getMessage() != null ? error.getMessage() : "未知错误";
    }
}
