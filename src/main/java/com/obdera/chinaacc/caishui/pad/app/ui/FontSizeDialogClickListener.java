/*
 * Shows the four-entry font size dialog with the index saved in PlayerSettings already selected.
 * The pick goes to FontSizeChoiceListener, which reads the settings activity through this object.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.frame.player.PlayerSettings;

/**
 * 处理文字显示大小按钮点击事件
 *
 */
class FontSizeDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;

    FontSizeDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the index is passed on, so this entry order must match the index-to-percentage
        // table in FontSizeChoiceListener.
        new AlertDialog.Builder(activity.self).setTitle("请选择讲义字号").setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(new String[]{"小", "中", "大", "超大"}, PlayerSettings.getInstance().getFontSizeIndex(), new FontSizeChoiceListener(this))
                .setNegativeButton("取消", null).show();
    }
}
