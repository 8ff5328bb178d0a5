/*
 * Saves the HD video preference in AppConfig when its switch changes. The value is "1" only when
 * the switch is on and CPUUtils.checkFeature succeeds; otherwise it is "0".
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.lib.widget.ToastUtils;

import io.vov.vitamio.utils.CPUUtils;

class HdVideoSwitchListener implements CompoundButton.OnCheckedChangeListener {

    // 需要调用Activity的引用
    private final SettingActivity activity;

    HdVideoSwitchListener(SettingActivity context) {
        activity = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // A failed check still stores "0" although the user asked for on, and a toast tells
            // the user that HD video is unsupported.
            if (CPUUtils.checkFeature()) {
                AppConfig.getInstance().setHdVideo("1");
            } else {
                ToastUtils.show(activity.self, "您的设备不支持高清视频");
                AppConfig.getInstance().setHdVideo("0");
            }
        } else {
            AppConfig.getInstance().setHdVideo("0");
        }
    }
}
