/*
 * Shows a loading dialog with the result-loading text and starts controller.loadAnswerRecords,
 * then cancels the clicked dialog. It makes no check on whether anything was answered.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.LoadingDialog;

class LoadingDialogClickListener implements DialogInterface.OnClickListener {
    final ExamController controller;

    LoadingDialogClickListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.loadingDialog = LoadingDialog.create(controller.activity,
                controller.activity.getString(R.string.exam_result_loading));
        controller.loadingDialog.show();
        controller.loadAnswerRecords();
        dialog.cancel();
    }
}
