/*
 * Closes the completion dialog; the activity stays open until the user leaves.
 */
package com.obdera.chinaacc.caishui.pad.download.activate.ui;

import android.content.DialogInterface;

/** 导入完成对话框的监听器 **/
class ImportCompleteListener implements DialogInterface.OnClickListener {

	final ActivationActivity activity;

	ImportCompleteListener(ActivationActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
