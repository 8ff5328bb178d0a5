/*
 * Handles the negative button of the order retry dialog: it dismisses the dialog and then finishes
 * the OrderActivity held in that activity's own activity field.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final OrderActivity activity;

    CancelDialogListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.activity.finish();
    }
}
