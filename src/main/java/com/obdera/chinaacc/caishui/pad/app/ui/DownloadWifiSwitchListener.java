/*
 * Saves the HD download preference in AppConfig when a settings switch changes. It writes "1" only
 * when the switch turns on and CPUUtils.checkFeature passes; otherwise it writes "0".
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.widget.CompoundButton;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.lib.widget.ToastUtils;

import io.vov.vitamio.utils.CPUUtils;

class DownloadWifiSwitchListener implements CompoundButton.OnCheckedChangeListener {

    // 需要调用Activity的引用
    private final SettingActivity activity;

    DownloadWifiSwitchListener(SettingActivity context) {
        activity = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // If the CPU check fails, "0" is saved even though the user switched on, and a toast
            // says the device does not support HD video.
            if (CPUUtils.checkFeature()) {
                AppConfig.getInstance().setHdDownload("1");
            } else {
                ToastUtils.show(activity.self, "您的设备不支持高清视频");
                AppConfig.getInstance().setHdDownload("0");
            }
        } else {
            AppConfig.getInstance().setHdDownload("0");
        }
    }
}
