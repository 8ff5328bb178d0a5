/*
 * Positive button of the course-opened dialog: it dismisses the dialog, opens NewMajorActivity
 * with FLAG_ACTIVITY_CLEAR_TOP so activities stacked above an existing one in the task are closed,
 * and then finishes the order screen.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;

/** 打开全部课程 */
class OpenMajorDialogListener implements DialogInterface.OnClickListener {
    final OrderActivity activity;

    OpenMajorDialogListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 全部课程
        dialog.cancel();
        Intent intent = new Intent(activity.activity, NewMajorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.activity.finish();
    }
}
