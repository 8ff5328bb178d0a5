/*
 * Saves the settings switch as the system-player preference as soon as it flips. isUseSystemPlayer
 * reads it back and returns false when it was never set.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;

/**
 * 处理使用系统播放器开关切换事件
 *
 */
class SystemPlayerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SystemPlayerCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppConfig.getInstance().setUseSystemPlayer(isChecked);
    }
}
