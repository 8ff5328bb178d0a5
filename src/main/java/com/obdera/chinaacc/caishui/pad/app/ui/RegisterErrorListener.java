/*
 * Handles a failed registration request: it closes the progress dialog first, then shows the
 * registration error toast.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

class RegisterErrorListener implements Response.ErrorListener {
	// 需要调用Activity的引用
	private final RegisterActivity activity;

	RegisterErrorListener(RegisterActivity context) {
		activity = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.dismissProgressDialog();
		ToastUtils.showToast(activity.self, R.string.register_error);

	}

}
