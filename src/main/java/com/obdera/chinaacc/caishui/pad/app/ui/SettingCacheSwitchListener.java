/*
 * Writes the cache switch's new checked state into AppConfig on every toggle, so the saved flag
 * follows the switch with no further confirmation.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;

/**
 * 处理缓存开关切换事件
 *
 */
class SettingCacheSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingCacheSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppConfig.getInstance().setCacheEnabled(true);
        } else {
            AppConfig.getInstance().setCacheEnabled(false);
        }
    }
}
