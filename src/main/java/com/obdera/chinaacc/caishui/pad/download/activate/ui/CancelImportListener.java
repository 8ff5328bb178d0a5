/*
 * Confirms cancellation from the cancel dialog. It dismisses the dialog, sets cancelled so
 * importNext stops advancing, and finishes the activity with RESULT_CANCELED.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/** 取消导入对话框的监听器 **/
class CancelImportListener implements DialogInterface.OnClickListener {

	final ActivationActivity activity;

	CancelImportListener(ActivationActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
		activity.cancelled = true;
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
