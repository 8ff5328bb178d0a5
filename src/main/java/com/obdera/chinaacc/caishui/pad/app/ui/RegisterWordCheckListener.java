/*
 * Handles the string reply of a Volley request on the registration screen. Only "-2" has an
 * effect: it shows register_error_word, turns the user name red and sets agreed, which makes the
 * submit listener refuse registration.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.Context;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

class RegisterWordCheckListener implements Response.Listener<String> {
	// 需要调用Activity的引用
	private final RegisterActivity activity;
	private final Context ctx;

	RegisterWordCheckListener(RegisterActivity context, Context ctx) {
		activity = context;
		this.ctx = ctx;
	}

	@Override
	public void onResponse(String result) {
		if ("-2".equals(result)) {
			// 禁止注册
			ToastUtils.showToast(ctx, R.string.register_error_word);
			activity.userNameEdit.setTextColor(activity.getResources().getColor(R.color.red));
			activity.agreed=true;
		}
	}
}
