package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录请求，结果中code为"0"时表示成功，并带有uid和sid
 */
public class LoginRequest extends MemberRequest<ContentValues> {

	public LoginRequest(Context context, String userName, String password, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		super("login.shtm", buildParams(userName, password), errorListener, listener);
	}

	private static Map<String, String> buildParams(String userName, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("password", password);
		return params;
	}

	@Override
	ContentValues toResult(ContentValues values) {
		return values;
	}
}
