/*
 * Opens PathActivity for a result under request code 1, so its reply comes back to the settings
 * activity's result callback.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.Intent;
import android.view.View;

/**
 * 跳转到设置下载默认路径的界面
 *
 */
class PathSelectClickListener implements View.OnClickListener {
    final SettingActivity activity;

    PathSelectClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.self, PathActivity.class);
        activity.startActivityForResult(i, 1);
    }
}
