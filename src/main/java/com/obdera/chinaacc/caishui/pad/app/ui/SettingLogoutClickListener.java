/*
 * Passes the logout button tap to the settings activity's showLogoutDialog, with no checks of its
 * own.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

/**
 * 处理退出按钮点击事件
 *
 */
class SettingLogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingLogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLogoutDialog();
    }
}
