/*
 * Opens RegisterActivity from the settings screen with a plain intent that carries no flags or
 * extras.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.Intent;
import android.view.View;

/**
 * 处理注册按钮点击事件
 *
 */
class SettingRegisterClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingRegisterClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent registerIntent = new Intent(activity.self, RegisterActivity.class);
        activity.startActivity(registerIntent);
    }
}
