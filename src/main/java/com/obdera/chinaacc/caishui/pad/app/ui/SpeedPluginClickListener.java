/*
 * Handles the video speed-up plugin button. Four checks run in order, and each one that applies
 * ends the click with a toast: a download already running, no Vitamio support, a plugin already
 * installed, and no network. Only when all four pass is AddonDownloadService started with the
 * library path Vitamio reports.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.player.addon.AddonDownloadService;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.util.Properties;

/**
 * 处理视频加速插件按钮点击事件
 *
 */
class SpeedPluginClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SpeedPluginClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // downloadingPlugin lives on the activity, so a tap during a download only repeats the
        // notice and starts no second service.
        if (activity.downloadingPlugin) {
            ToastUtils.showResource(activity.self, R.string.setting_downloading_speed_plugin);
        } else {
            // These properties come from the frame AppConfig, not the app config package. Support
            // needs a CPU that CPUUtils accepts and a hasVitamio value other than "false".
            Properties properties = AppConfig.getInstance().getProperties();
            // CPU是否支持插件
            if (!CPUUtils.isVitamioSupport() || properties.getProperty("hasVitamio").equals("false")) {
                ToastUtils.showResource(activity.self, R.string.setting_not_support_speed_plugin);
                return;
            }
            // 是否已安装
            if (Vitamio.hasLibPlayer(activity.self)) {
                // An installed plugin also refreshes the status text, so the label shows the
                // installed state.
                activity.speedupStatusText.setText(R.string.setting_speed_plugin_install);
                ToastUtils.showResource(activity.self, R.string.setting_speed_plugin_install);
                return;
            }
            // 启动插件下载
            if (NetworkUtils.isNetworkAvailable(activity.self)) {
                // The ARM library path Vitamio reports goes to the service as the
                // vitamioLibARMPath extra.
                Intent intent = new Intent(activity.self, AddonDownloadService.class);
                intent.putExtra("vitamioLibARMPath", Vitamio.getLibARMPath(activity.self));
                activity.startService(intent);
            } else {
                ToastUtils.showResource(activity.self, R.string.global_no_internet);
            }
        }
    }
}
