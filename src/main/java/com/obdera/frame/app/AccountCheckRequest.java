package com.obdera.frame.app;

import android.content.ContentValues;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查用户名能否注册，结果为返回的code："0"可以注册，"-2"已存在或含有禁用词
 */
public class AccountCheckRequest extends MemberRequest<String> {

	public AccountCheckRequest(String userName, Response.ErrorListener errorListener,
			Response.Listener<String> listener) {
		super("checkUser.shtm", buildParams(userName), errorListener, listener);
	}

	private static Map<String, String> buildParams(String userName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		return params;
	}

	@Override
	String toResult(ContentValues values) {
		return values.getAsString("code");
	}
}
