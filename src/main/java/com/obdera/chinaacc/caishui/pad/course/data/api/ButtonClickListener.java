/*
 * Adapts a dialog click to ActivationDialogCallback, passing the dialog and button index on
 * unchanged.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.DialogInterface;

class ButtonClickListener implements DialogInterface.OnClickListener {

    private final ActivationChecker.ActivationDialogCallback callback;

    ButtonClickListener(ActivationChecker.ActivationDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null callback turns the click into a no-op.
        if (callback != null) {
            callback.onButtonClick(dialog, which);
        }
    }
}
