/*
 * Applies the choice from the default download mode dialog: it saves 0 for video or 1 for audio to
 * DownloadPrefs, updates the settings label and dismisses the dialog.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.frame.cwarepackage.download.model.DownloadPrefs;

class DownloadModeChoiceListener implements DialogInterface.OnClickListener {
    final DownloadModeDialogClickListener listener;

    DownloadModeChoiceListener(DownloadModeDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 保存最新的选择
        if (which == 0) {// 视频
            // Only index 0 means video, and any other index is stored as 1. The saved value
            // therefore always matches one of the two entries when it is reused as the dialog's
            // preselected index.
            DownloadPrefs.getInstance().setDownloadMediaCheck(0);
            listener.activity.downloadSettingText.setText("视频");
        } else {
            // 音频
            DownloadPrefs.getInstance().setDownloadMediaCheck(1);
            listener.activity.downloadSettingText.setText("音频");
        }
        dialog.dismiss();
    }
}
