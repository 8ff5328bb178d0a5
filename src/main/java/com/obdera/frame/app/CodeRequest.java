/*
 * Posts the phone number to sendCode.shtm and gives the listener only the response's code field,
 * or null when it is absent. The listener may be null, since MemberRequest skips delivery then.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;

/**
 * 请求给手机号发送短信验证码，结果为返回的code
 */
public class CodeRequest extends MemberRequest<String> {

	public CodeRequest(Context context, String phone, Response.ErrorListener errorListener,
			Response.Listener<String> listener) {
		super("sendCode.shtm", params("phone", phone), errorListener, listener);
	}

	@Override
	String toResult(ContentValues values) {
		return values.getAsString("code");
	}
}
