/*
 * Writes the play switch's new checked state into AppConfig's play flag on every toggle, so the
 * stored setting tracks the switch directly.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;

/**
 * 处理播放设置开关切换事件
 *
 */
class SettingPlaySwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingPlaySwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppConfig.getInstance().setPlayEnabled(true);
        } else {
            AppConfig.getInstance().setPlayEnabled(false);
        }
    }
}
