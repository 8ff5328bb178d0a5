/*
 * Builds platform dialogs without showing them: a progress dialog with a message, and an alert
 * builder preset with title and message so the caller can add buttons.
 */
package com.obdera.lib.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待框与提示框
 */
public final class LoadingDialog {

    private LoadingDialog() {
    }

    /** A spinner dialog with the message; the caller shows it. */
    public static ProgressDialog create(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    public static AlertDialog.Builder createBuilder(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }
}
