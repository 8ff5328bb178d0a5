/*
 * Login-prompt positive button: dismisses the dialog first, then has the owning ExamRenewDialog
 * start LoginActivity with canBack set.
 */
package com.obdera.chinaacc.caishui.pad.app.dialog;

import android.content.DialogInterface;

class LoginClickListener implements DialogInterface.OnClickListener{
	final ExamRenewDialog owner;

	LoginClickListener(ExamRenewDialog renewDialog) {
		owner = renewDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.openLogin();
	}
}
