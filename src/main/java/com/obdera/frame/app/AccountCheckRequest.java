/*
 * Posts the user name to checkUser.shtm through MemberRequest and hands the listener only the
 * response's code field as a string, or null when the reply has no code.
 */
package com.obdera.frame.app;

import android.content.ContentValues;

import com.android.volley.Response;

/**
 * 检查用户名能否注册，结果为返回的code："0"可以注册，"-2"已存在或含有禁用词
 */
public class AccountCheckRequest extends MemberRequest<String> {

	public AccountCheckRequest(String userName, Response.ErrorListener errorListener,
			Response.Listener<String> listener) {
		super("checkUser.shtm", params("userName", userName), errorListener, listener);
	}

	@Override
	String toResult(ContentValues values) {
		return values.getAsString("code");
	}
}
