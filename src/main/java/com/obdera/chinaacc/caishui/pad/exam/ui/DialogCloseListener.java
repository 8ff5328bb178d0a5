/*
 * Click listener that simply cancels the dialog it is attached to, regardless of which button
 * triggered it.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
    final ExamController controller;

    DialogCloseListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
