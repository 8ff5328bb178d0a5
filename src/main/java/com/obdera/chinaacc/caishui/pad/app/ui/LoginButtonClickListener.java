/*
 * Copies the typed user name and password into the login activity and hides the keyboard. It then
 * checks that neither is empty and runs online login when a network is available, or local account
 * verification otherwise.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

/**
 * 处理登录按钮点击事件
 *
 */
class LoginButtonClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is not trimmed, so only a truly empty field triggers a prompt. The values stay
        // on the activity, where LoginSuccessListener later reads userName.
        activity.userName = activity.userNameEdit.getText().toString();
        activity.password = activity.passwordEdit.getText().toString();
        activity.hideKeyboard(v.getWindowToken());
        if ("".equals(activity.userName)) {
            ToastUtils.showResource(activity.self, R.string.please_input_username);
        } else if ("".equals(activity.password)) {
            ToastUtils.showResource(activity.self, R.string.please_input_psw);
        } else if (NetworkUtils.isNetworkAvailable(activity.self)) {
            // 网络可用，走在线验证流程
            activity.login();
        } else {
            // 网络不可用，走离线验证流程
            activity.verifyLocalAccount();
        }
    }
}
