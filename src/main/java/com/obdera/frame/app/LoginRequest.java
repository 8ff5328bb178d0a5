/*
 * Posts the user name, password and this device's id to login.shtm and passes the whole parsed
 * field set to the listener, which reads code, uid and sid from it.
 */
package com.obdera.frame.app;

import android.content.ContentValues;
import android.content.Context;

import com.android.volley.Response;
import com.obdera.lib.util.DeviceInfoUtil;

/**
 * 登录请求，带上本机的设备号（服务器按帐号计数登录过的设备），结果中code为"0"时表示成功，并带有uid和sid
 */
public class LoginRequest extends MemberRequest<ContentValues> {

	public LoginRequest(Context context, String userName, String password, Response.ErrorListener errorListener,
			Response.Listener<ContentValues> listener) {
		// Arguments are key, value pairs in order, so each name must sit right before its value.
		super("login.shtm", params("userName", userName, "password", password,
				"deviceId", DeviceInfoUtil.getDeviceId(context)), errorListener, listener);
	}

	@Override
	ContentValues toResult(ContentValues values) {
		return values;
	}
}
