/*
 * Shows a two-button confirmation dialog, used to prompt the user to import course packages. check
 * asks ActivationHelper whether activation is pending and, if it is, builds the import prompt from
 * string resources. Only the positive button reaches the caller's callback, through
 * ButtonClickListener.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.cwarepackage.activate.ActivationHelper;

public class ActivationChecker {

    public interface ActivationDialogCallback {
        void onButtonClick(DialogInterface dialog, int which);
    }

    /**
     * The negative button has no listener, so choosing it just closes the dialog without calling
     * back. A null callback is allowed because ButtonClickListener ignores it.
     */
    public static void showConfirmDialog(Context context, String hint, String desc, String positiveBtn, String negativeBtn, ActivationDialogCallback callback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(hint).setMessage(desc).setPositiveButton(positiveBtn, new ButtonClickListener(callback)).setNegativeButton(negativeBtn, null);
        builder.show();
    }

    /**
     * Offers the import dialog only when course packages are waiting for activation.
     */
    public static void check(Activity activity, ActivationDialogCallback callback) {
        if (ActivationHelper.needsActivation(activity, false)) {
            showImportDialog(activity, callback);
        }
    }

    public static void showImportDialog(Context context, ActivationDialogCallback callback) {
        String hint = context.getString(R.string.course_import_tip);
        String positiveBtn = context.getString(R.string.course_import_now);
        String negativeBtn = context.getString(R.string.course_import_next);
        // The message is empty, so the dialog shows only the title and the two buttons.
        showConfirmDialog(context, hint, "", positiveBtn, negativeBtn, callback);
    }
}
