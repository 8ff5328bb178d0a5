/*
 * Turns the chosen handout font size into a percentage and stores both the index and the
 * percentage in PlayerSettings. It also updates the settings label and closes the dialog.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.frame.player.PlayerSettings;

class FontSizeChoiceListener implements DialogInterface.OnClickListener {

    final FontSizeDialogClickListener listener;

    FontSizeChoiceListener(FontSizeDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index maps to 70, 100, 130 or 160 percent for 0 to 3, each step 30 points apart. An
        // index outside 0 to 3 keeps the default 100 and leaves the label alone, yet is still
        // saved as the index.
        int fontSize = 100;
        if (which == 0) {
            listener.activity.paperSizeText.setText("小");
            fontSize = 70;
        }
        if (1 == which) {
            listener.activity.paperSizeText.setText("中");
            fontSize = 100;
        }
        if (2 == which) {
            listener.activity.paperSizeText.setText("大");
            fontSize = 130;
        }
        if (3 == which) {
            listener.activity.paperSizeText.setText("超大");
            fontSize = 160;
        }
        // 保存最新的选择
        PlayerSettings.getInstance().setFontSizeIndex(which);
        PlayerSettings.getInstance().setFontSizePercent(fontSize);
        dialog.dismiss();
    }
}
