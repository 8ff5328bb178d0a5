/*
 * Shows the default download mode dialog with video and audio entries, with the value held in
 * DownloadPrefs already selected. The pick goes to DownloadModeChoiceListener, which reaches the
 * activity through this object's field.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;

/**
 * 处理默认下载模式按钮点击事件
 *
 */
class DownloadModeDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;

    DownloadModeDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The saved media check doubles as the checked index: 0 marks video and 1 marks audio.
        new AlertDialog.Builder(activity.self).setTitle("请选择默认下载模式").setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(new String[]{"视频", "音频"}, DownloadPrefs.getInstance().getDownloadMediaCheck(), new DownloadModeChoiceListener(this))
                .setNegativeButton("取消", null).show();
    }
}
