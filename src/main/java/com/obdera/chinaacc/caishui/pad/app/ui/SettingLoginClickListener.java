/*
 * Opens LoginActivity from settings. FLAG_ACTIVITY_SINGLE_TOP reuses a login screen already on top
 * of the task instead of stacking a second one.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.Intent;
import android.view.View;

/**
 * 处理登录按钮点击事件
 *
 */
class SettingLoginClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingLoginClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent loginIntent = new Intent(activity.self, LoginActivity.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(loginIntent);
    }
}
