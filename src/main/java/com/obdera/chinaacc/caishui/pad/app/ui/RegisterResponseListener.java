/*
 * Handles the server reply to a registration request by branching on its "code" entry. Code "0"
 * records the new user and starts login, and any other code closes the progress dialog and shows
 * an error message.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.analytics.UserRegister;
import com.obdera.lib.widget.ToastUtils;

class RegisterResponseListener implements Response.Listener<ContentValues> {
	// 需要调用Activity的引用
	private final RegisterActivity activity;

	RegisterResponseListener(RegisterActivity context) {
		activity = context;
	}

	@Override
	public void onResponse(ContentValues result) {
		final String code = (String) result.get("code");

		// Only the success branch leaves the progress dialog open, because login runs next. A
		// missing code is null, matches no branch, and falls through to the generic error at the
		// end.
		if ("0".equals(code)) {
			// 登陆成功
			UserRegister tools = new UserRegister(activity.self);
			// The server-side uid and the name typed in the activity are submitted together before
			// login starts.
			tools.submit((String) result.get("uid"), activity.userName);
			activity.login();

		} else if ("-1".equals(code)) {
			activity.dismissProgressDialog();
			ToastUtils.showToast(activity.self, R.string.login_error_auth);
		} else if ("-2".equals(code)) {
			activity.dismissProgressDialog();
			ToastUtils.showToast(activity.self, R.string.register_error_word);
		} else {
			activity.dismissProgressDialog();
			ToastUtils.showToast(activity.self, R.string.register_error);
		}
	}
}
