package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册请求，结果中code为"0"时表示成功，并带有uid
 */
public class RegisterRequest extends MemberRequest<ContentValues> {

	public RegisterRequest(Context context, String userName, String password, String phone, String realName,
			Response.ErrorListener errorListener, Response.Listener<ContentValues> listener) {
		super("register.shtm", buildParams(userName, password, phone, realName), errorListener, listener);
	}

	private static Map<String, String> buildParams(String userName, String password, String phone, String realName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("password", password);
		params.put("phone", phone);
		params.put("realName", realName);
		return params;
	}

	@Override
	ContentValues toResult(ContentValues values) {
		return values;
	}
}
