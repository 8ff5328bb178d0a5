/*
 * Handles the parsed login reply on the registration screen by closing the progress dialog, then
 * branching on the "code" value. Success fills the PageExtra session and the saved uid, saves the
 * account and opens the main screen, while each known failure code shows its own toast.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtils;

/** 注册请求回调 **/
class RegisterLoginListener implements Response.Listener<ContentValues> {
    final RegisterActivity activity;

    RegisterLoginListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContentValues cv) {
        // The progress dialog is dismissed before any branch, so it closes even when cv is null or
        // the code is unrecognised.
        activity.dismissProgressDialog();
        if (cv != null) {
            // The cast needs "code" to be stored as a String. A missing code gives null, which
            // matches no branch.
            String result = (String) cv.get("code");
            // Only code "0" counts as success; any code other than 0, -1, -4, -5 or -12 shows
            // nothing to the user.
            if ("0".equals(result)) {
                // 注册成功
                ToastUtils.show(activity.self, R.string.register_success);
                // The uid is stored before saveAccount, which saves the account under it. The
                // registration itself was already reported by RegisterResponseListener.
                PageExtra.setUserName(activity.userName);
                PageExtra.setUid((String) cv.get("uid"));
                PageExtra.setSid((String) cv.get("sid"));
                PageExtra.setLogin(true);
                // Reads the uid back from PageExtra, so the PageExtra setters above must run
                // first.
                AppConfig.getInstance().setUid(PageExtra.getUid());
                activity.saveAccount();
                // startMajorActivity finishes this activity, so back navigation does not return
                // to registration.
                activity.startMajorActivity();
            } else if ("-4".equals(result)) {
                // -4 and -1 show the same authentication error text.
                ToastUtils.show(activity.self, R.string.login_error_auth);
            } else if ("-1".equals(result)) {
                ToastUtils.show(activity.self, R.string.login_error_auth);
            }else if ("-5".equals(result)) {
                ToastUtils.show(activity.self, R.string.login_error_nouser);
            }else if ("-12".equals(result)) {
                // 用户已在其它设备上登录
                ToastUtils.show(activity.self, R.string.login_error_third_device);
            }
        }
    }

}
