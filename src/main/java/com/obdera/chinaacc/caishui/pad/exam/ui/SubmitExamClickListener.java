/*
 * Confirms submission. If at least one option was chosen or one fill-in answer exists, it shows a
 * loading dialog and calls loadAnswerRecords; otherwise it shows a warning toast. The dialog is
 * cancelled in both cases.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.LoadingDialog;
import com.obdera.lib.widget.ToastUtils;

class SubmitExamClickListener implements DialogInterface.OnClickListener {
    final ExamController controller;

    SubmitExamClickListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Example: zero chosen options and zero fill answers lead only to the toast, and nothing
        // is submitted.
        if (controller.answeredOptions.size() > 0
                || controller.fillAnswers.size() > 0) {
            controller.loadingDialog = LoadingDialog.create(
                    controller.activity,
                    controller.activity
                            .getString(R.string.exam_result_loading));
            controller.loadingDialog.show();
            controller.loadAnswerRecords();
        } else {
            ToastUtils.show(controller.activity,
                    R.string.exam_warn_do_and_submit);
        }
        dialog.cancel();
    }
}
