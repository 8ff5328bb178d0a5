/*
 * Handles the pick made in the colour-depth dialog that ColorDepthDialogClickListener opens. It
 * stores the chosen depth in AppConfig, writes the matching label into the settings screen and
 * closes the dialog.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;

class ColorDepthChoiceListener implements DialogInterface.OnClickListener {
    final ColorDepthDialogClickListener listener;

    ColorDepthChoiceListener(ColorDepthDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the first entry, RGB565, and saves depth 0. Every other index, including 1,
        // saves depth 1, so the stored value is always 0 or 1.
        if (which == 0) {// 16位
            AppConfig.getInstance().setColorDepth(0);
            listener.activity.chrominanceText.setText("16位");
        } else {
            // 32位
            AppConfig.getInstance().setColorDepth(1);
            listener.activity.chrominanceText.setText("32位");
        }
        dialog.dismiss();
    }
}
