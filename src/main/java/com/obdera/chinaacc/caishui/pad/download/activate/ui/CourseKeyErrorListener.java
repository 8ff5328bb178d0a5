/*
 * When the personal-key request fails, logs the error, marks the package with status 6, and
 * advances to the next package.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.obdera.frame.log.LogUtil;

/** 获取密钥出错的监听器 **/
class CourseKeyErrorListener implements Response.ErrorListener {

	final ActivationActivity activity;

	CourseKeyErrorListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.warn("ActivationActivity", "获取key失败" + error.toString());
		activity
				.updateItemStatus(6);
	}
}
