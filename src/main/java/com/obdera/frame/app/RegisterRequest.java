/*
 * Posts the user name, password, phone and real name to register.shtm and passes the whole parsed
 * field set to the listener, which reads code and uid from it.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;

/**
 * 注册请求，结果中code为"0"时表示成功，并带有uid
 */
public class RegisterRequest extends MemberRequest<ContentValues> {

	public RegisterRequest(Context context, String userName, String password, String phone, String realName,
			Response.ErrorListener errorListener, Response.Listener<ContentValues> listener) {
		super("register.shtm", params("userName", userName, "password", password, "phone", phone, "realName", realName), errorListener, listener);
	}

	@Override
	ContentValues toResult(ContentValues values) {
		return values;
	}
}
