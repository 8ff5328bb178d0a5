/*
 * Starts downloadTask on a new thread for any non-null key reply; the reply value itself is not
 * used here, and a null reply is ignored.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import com.android.volley.Response;

/** 获取密钥成功的监听器 **/
class CourseKeyListener implements Response.Listener<String> {

	final ActivationActivity activity;

	CourseKeyListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		if (response != null) {
			new Thread(activity.downloadTask).start();
		}
	}
}
