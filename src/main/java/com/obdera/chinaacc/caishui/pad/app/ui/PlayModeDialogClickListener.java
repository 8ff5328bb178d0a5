/*
 * Opens the default play mode dialog with video and audio entries, with AppConfig's current mode
 * already selected. The pick goes to PlayModeChoiceListener, which reaches the settings activity
 * through this listener's field.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;

/**
 * 处理默认播放模式按钮点击事件
 *
 */
class PlayModeDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;

    PlayModeDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(activity.self).setTitle("请选择默认播放模式").setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(new String[]{"视频", "音频"}, AppConfig.getInstance().getPlayMode(), new PlayModeChoiceListener(this))
                .setNegativeButton("取消", null).show();
    }

}
