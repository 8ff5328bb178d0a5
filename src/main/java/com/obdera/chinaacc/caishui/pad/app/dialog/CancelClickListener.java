/*
 * Cancels the dialog it is attached to; ExamRenewDialog uses it as the 取消 button of its login
 * prompt.
 */
package com.obdera.chinaacc.caishui.pad.app.dialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	final ExamRenewDialog owner;

	CancelClickListener(ExamRenewDialog renewDialog) {
		owner = renewDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
