package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;

/**
 * 登录请求，结果中code为"0"时表示成功，并带有uid和sid
 */
public class LoginRequest extends MemberRequest<ContentValues> {

	public LoginRequest(Context context, String userName, String password, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		super("login.shtm", params("userName", userName, "password", password), errorListener, listener);
	}

	@Override
	ContentValues toResult(ContentValues values) {
		return values;
	}
}
