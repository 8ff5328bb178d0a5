/*
 * Handles messages for LoginActivity on this handler's looper. A what of 15 dismisses the progress
 * dialog and opens the subject activity; every other code falls through without action.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 登录消息处理
 */
class LoginHandler extends Handler {

    // 需要调用Activity的引用
    private final LoginActivity activity;

    LoginHandler(LoginActivity context) {
        activity = context;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 15:
                activity.dismissProgressDialog();
                activity.startSubjectActivity();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
