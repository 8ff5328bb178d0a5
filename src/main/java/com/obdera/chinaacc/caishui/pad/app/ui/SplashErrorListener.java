package com.obdera.chinaacc.caishui.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SplashErrorListener implements Response.ErrorListener {

	// 需要调用Activity的引用
	private final SplashActivity activity;

	SplashErrorListener(SplashActivity context) {
		activity = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The login server cannot be reached: the start screen is chosen from the last launch
		// record and the locally cached course data (message 15).
		activity.handler.sendEmptyMessage(15);
	}

}
