/*
 * Error callback for the login request sent from the registration screen. It closes the activity's
 * progress dialog and shows one fixed toast, and the error's type and message are never shown.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

/**
 * 处理请求出错事件
 *
 */
class RegisterLoginErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    RegisterLoginErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Any Volley error closes the progress dialog and shows the same generic login error text.
        activity.dismissProgressDialog();
        ToastUtils.showResource(activity.self, R.string.login_error);
    }
}
