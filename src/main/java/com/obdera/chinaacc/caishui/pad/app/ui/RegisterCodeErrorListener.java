/*
 * Handles a Volley error by showing a fixed toast on ctx saying the student-code duplicate check
 * failed. The error itself is not inspected.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtils;

class RegisterCodeErrorListener implements Response.ErrorListener {
	// 需要调用Activity的引用
	private final RegisterActivity activity;
	private final Context ctx;

	RegisterCodeErrorListener(RegisterActivity context, Context ctx) {
		activity = context;
		this.ctx = ctx;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(ctx, "验证学员代码重复失败");
	}

}
