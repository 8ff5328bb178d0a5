/*
 * Opens a single-choice dialog offering 16-bit or 32-bit colour, with the depth stored in
 * AppConfig already selected. It passes itself to ColorDepthChoiceListener, which reaches the
 * settings activity through this object's field.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;

/**
 * 处理画面色彩按钮点击事件，共两种。16bit 和 32bit
 *
 */
class ColorDepthDialogClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ColorDepthDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The stored depth is used directly as the checked item index, so depth 0 marks RGB565 and
        // depth 1 marks RGBA8888. Cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(activity.self).setTitle("请选择画面色度").setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(new String[]{"RGB565(16位)", "RGBA8888(32位)"}, AppConfig.getInstance().getColorDepth(), new ColorDepthChoiceListener(this))
                .setNegativeButton("取消", null).show();
    }
}
