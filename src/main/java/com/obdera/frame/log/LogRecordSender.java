/*
 * Posts one launch-time record to the analytics service through the app's Volley queue. The record
 * carries the current time, a pkey derived from it, the app key, device id, version name and the
 * given launch time. The object is both the success listener and the error listener, and it only
 * logs the outcome.
 */
package com.obdera.frame.log;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FormRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;

import java.util.Date;
import java.util.Map;

/**
 * 提交本次打开应用的时间（毫秒）
 */
public class LogRecordSender implements Response.Listener<String>, Response.ErrorListener {
	private final Activity activity;

	public LogRecordSender(Activity activity) {
		this.activity = activity;
	}

	public void send(String launchTime) {
		FormRequest request = new FormRequest("http://analytics.example/analysisApi/uploadLaunchLog.shtm", this, this);
		try {
			Map<String, String> params = request.formParams();
			String time = DateUtil.formatDateTime(new Date());
			params.put("time", time);
			// pkey is EncryptUtil.encrypt applied to the same time string sent above plus a fixed
			// suffix, so both values must be built from one time value.
			params.put("pkey", EncryptUtil.encrypt(time + "YOUR_SIGN_SALT"));
			params.put("appkey", DeviceInfoUtil.getAppKey(activity));
			params.put("deviceid", DeviceInfoUtil.getDeviceId(activity));
			params.put("version", DeviceInfoUtil.getVersionName(activity));
			params.put("launchtime", launchTime);
		} catch (Exception e) {
			// A failure while filling in parameters is only logged; the request is still queued
			// below with whatever parameters were set.
			LogUtil.error("ALaunchLog", e.toString());
		}
		BaseApplication.getInstance().addToRequestQueue(request, "ALaunchLog");
	}

	@Override
	public void onResponse(String response) {
		LogUtil.info("ALaunchLog", "提交启动日志成功：" + response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.error("ALaunchLog", "提交启动日志失败：" + error);
	}
}
