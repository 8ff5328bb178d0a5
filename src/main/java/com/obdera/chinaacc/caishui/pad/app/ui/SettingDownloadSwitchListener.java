/*
 * Writes the download switch's new checked state into AppConfig's download flag each time it
 * toggles, so the stored setting always tracks the switch.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;

/**
 * 处理下载开关切换事件
 *
 */
class SettingDownloadSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingDownloadSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppConfig.getInstance().setDownloadEnabled(true);
        } else {
            AppConfig.getInstance().setDownloadEnabled(false);
        }
    }

}
