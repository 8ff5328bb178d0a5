package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.frame.analytics.UserStore;
import com.obdera.lib.widget.ToastUtils;

/** 注册请求回调 **/
class RegisterResponseListener implements Response.Listener<ContentValues> {
    final RegisterActivity activity;

    RegisterResponseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContentValues cv) {
        // The progress dialog is dismissed before any branch, so it closes even when cv is null or
        // the code is unrecognised.
        activity.dismissProgress();
        if (cv != null) {
            String result = (String) cv.get("code");
            // Only code "0" counts as success; any code other than 0, -1, -4, -5 or -12 shows
            // nothing to the user.
            if ("0".equals(result)) {
                // 注册成功
                ToastUtils.show(activity.context, R.string.register_success);
                // PageExtra is filled before saveUserInfo reads it back through getUserInfo, so
                // this order must be kept.
                PageExtra.setAccount(activity.account);
                PageExtra.setUid((String) cv.get("uid"));
                PageExtra.setSid((String) cv.get("sid"));
                PageExtra.setLoggedIn(true);
                AppConfig.getInstance().saveUserInfo(PageExtra.getUserInfo());
                UserStore store = new UserStore(activity.context);
                store.saveUser((String) cv.get("uid"), activity.account);
                activity.saveSession(activity.context, (String) cv.get("sid"));
                // The activity is finished before the main screen starts, so back navigation does
                // not return to registration.
                activity.finishActivity();
                activity.startMainActivity();
            } else if ("-4".equals(result)) {
                ToastUtils.show(activity.context, R.string.login_error_auth);
            } else if ("-1".equals(result)) {
                ToastUtils.show(activity.context, R.string.login_error_auth);
            }else if ("-5".equals(result)) {
                ToastUtils.show(activity.context, R.string.login_error_nouser);
            }else if ("-12".equals(result)) {
                // 用户已在其它设备上登录
                ToastUtils.show(activity.context, R.string.login_error_third_device);
            }
        }
    }

}
