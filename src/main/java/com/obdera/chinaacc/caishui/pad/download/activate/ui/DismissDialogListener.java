/*
 * Dismisses the cancel dialog through the activity's dialog field and leaves the import running.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import android.content.DialogInterface;

/** 消除导入对话框的监听器 **/
class DismissDialogListener implements DialogInterface.OnClickListener {

	final ActivationActivity activity;

	DismissDialogListener(ActivationActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
	}
}
