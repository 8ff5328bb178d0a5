/*
 * Cancels its dialog; ExamRenewDialog attaches it to the 关闭 button of the not-bought dialog.
 */
package com.obdera.chinaacc.caishui.pad.app.dialog;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener{
	final ExamRenewDialog owner;

	CloseClickListener(ExamRenewDialog renewDialog) {
		owner = renewDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
