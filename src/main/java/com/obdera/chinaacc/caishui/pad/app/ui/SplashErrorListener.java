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
		// Any network error during splash login goes to the login screen, not the major screen.
		activity.gotoLogin();
	}

}
