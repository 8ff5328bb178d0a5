/*
 * Negative button of the course-opened dialog: it dismisses the dialog, opens SubjectActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the order screen. The steps match OpenSubjectFaultListener,
 * which serves the separate course-fault dialog.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;

/** 打开科目 */
class OpenSubjectDialogListener implements DialogInterface.OnClickListener {
    final OrderActivity activity;

    OpenSubjectDialogListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 我的课程
        dialog.cancel();
        Intent intent = new Intent(activity.activity, SubjectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.activity.finish();
    }

}
