/*
 * Lets the user choose which storage root holds downloads. The storage paths are fetched from
 * StorageUtil once and cached in the activity's menuItems. A single-choice dialog over that array
 * hands the tapped entry to DownloadPathChoiceListener.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtils;

/**
 * 处理Setting修改默认下载路径点击事件(修改默认下载路径)
 *
 */
class DownloadPathClickListener implements View.OnClickListener {
    final SettingActivity activity;

    DownloadPathClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A lookup runs only while the cache is null, so later clicks reuse the paths found
        // earlier.
        if (activity.menuItems == null) {
            activity.menuItems = StorageUtil.getStoragePaths();
        }
        // No dialog is shown if the lookup returned null or the activity is finishing.
        if (activity.menuItems != null && !activity.self.isFinishing()) {
            // With only one storage path there is nothing to switch to, so a toast takes the place
            // of the dialog.
            if (activity.menuItems.length == 1) {// 弹出警告，不能修改路径
                ToastUtils.showText(activity.self, "只识别了1张存储卡！");
            } else {
                // Checked index -1 leaves no entry preselected.
                new AlertDialog.Builder(activity.self).setTitle("请选择默认下载路径")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(activity.menuItems, -1, new DownloadPathChoiceListener(this)).setNegativeButton("取消", null)
                        .show();
            }
        }
    }
}
