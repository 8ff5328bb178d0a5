/*
 * Saves the default play mode chosen in the dialog to AppConfig, 0 for video and 1 for audio. It
 * mirrors the choice in the settings label and dismisses the dialog.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;

class PlayModeChoiceListener implements DialogInterface.OnClickListener {
    final PlayModeDialogClickListener listener;

    PlayModeChoiceListener(PlayModeDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 保存最新的选择
        if (which == 0) {// 视频
            // Any index other than 0 takes the audio branch, so the stored mode is always 0 or 1
            // and stays a valid preselected index.
            AppConfig.getInstance().setPlayMode(0);
            listener.activity.playSettingText.setText("视频");
        } else {
            // 音频
            AppConfig.getInstance().setPlayMode(1);
            listener.activity.playSettingText.setText("音频");
        }
        dialog.dismiss();
    }
}
