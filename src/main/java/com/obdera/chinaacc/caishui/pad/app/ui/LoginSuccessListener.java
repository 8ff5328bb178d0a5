/*
 * Handles the server reply to a login request. It first closes the progress dialog, then reads the
 * "code" entry. Code "0" stores the returned uid and sid in PageExtra, marks the user logged in,
 * saves the account, opens the subject screen, may start SyncService and broadcasts a login
 * action. Codes -4 and -1 share one auth error toast, while -5 and -12 each have their own.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.ContentValues;
import android.content.Intent;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.sync.SyncService;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

/**
 * 处理登录请求的返回结果
 *
 */
class LoginSuccessListener implements Response.Listener<ContentValues> {
    final LoginActivity activity;

    LoginSuccessListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContentValues result) {
        activity.dismissProgressDialog();
        // A null result, or any code other than 0, -4, -1, -5 and -12, only closes the progress
        // dialog.
        if (null != result) {
            String msg = (String) result.get("code");
            if ("0".equals(msg)) {
                // The cache for this user name is cleared before the new ids are stored. AppConfig
                // copies the uid back out of PageExtra, so setUid must run before that line.
                PageExtra.removeCache(activity.userName);
                PageExtra.setUid((String) result.get("uid"));
                PageExtra.setSid((String) result.get("sid"));
                PageExtra.setLogin(true);
                PageExtra.setUserName(activity.userName);
                AppConfig.getInstance().setUid(PageExtra.getUid());
                activity.saveAccount();
                activity.startSubjectActivity();
                // 开启同步服务
                if (PageExtra.isBuy() && NetworkUtils.isNetworkAvailable(activity.self)) {
                    // Reached only when PageExtra reports a purchase and a network is available.
                    Intent syncCwIntent = new Intent(activity.self, SyncService.class);
                    activity.self.startService(syncCwIntent);
                }
                // 发送登录广播
                activity.sendBroadcast(new Intent("com.obdera.chinaacc.caishui.pad.Login"));
            } else if ("-4".equals(msg))// 验证错误
                ToastUtils.showResource(activity.self, R.string.login_error_auth);
            else if ("-1".equals(msg))// 验证错误
                ToastUtils.showResource(activity.self, R.string.login_error_auth);
            else if ("-5".equals(msg))// 用户名不存在
                ToastUtils.showResource(activity.self, R.string.login_error_nouser);
            else if ("-12".equals(msg))
                ToastUtils.showResource(activity.self, R.string.login_error_third_device);
        }
    }
}
