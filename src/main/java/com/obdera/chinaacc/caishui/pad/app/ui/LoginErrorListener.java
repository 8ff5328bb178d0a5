/*
 * Handles Volley request failures for LoginActivity. It removes the progress dialog so the screen
 * can be used again and shows the login_error toast.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

class LoginErrorListener implements Response.ErrorListener {

	// 需要调用Activity的引用
	private final LoginActivity activity;

	LoginErrorListener(LoginActivity context) {
		activity = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dismissProgressDialog();
		ToastUtils.showToast(activity.self, R.string.login_error);
	}

}
