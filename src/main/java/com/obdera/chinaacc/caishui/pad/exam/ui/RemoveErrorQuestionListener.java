/*
 * On confirmation, marks the current question's error entry resolved for the signed-in user, shows
 * a toast and cancels the dialog.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtils;

class RemoveErrorQuestionListener implements DialogInterface.OnClickListener {
    final ExamController controller;

    RemoveErrorQuestionListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The first argument is a fixed 1, and the question is whatever currentQuestionId holds at
        // click time.
        controller.dataManager.markErrorResolved(1, controller.currentQuestionId,
                PageExtra.getUid());
        ToastUtils.show(controller.activity,
                R.string.exam_error_question_removed);
        dialog.cancel();
    }
}
