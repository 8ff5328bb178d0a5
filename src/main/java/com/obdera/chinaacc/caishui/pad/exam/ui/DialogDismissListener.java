/*
 * On any button press, cancels the owning dialog; no other state or view is touched by this
 * listener.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ExamController controller;

    DialogDismissListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
