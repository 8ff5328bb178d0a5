/*
 * Dialog button handler for OrderActivity. It cancels the dialog first, then has the activity
 * reload its courses with loadCourse.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.DialogInterface;

class OrderDialogCancelListener implements DialogInterface.OnClickListener {
    final OrderActivity activity;

    OrderDialogCancelListener(OrderActivity orderActivity) {
        this.activity = orderActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.activity.loadCourse();
    }
}
