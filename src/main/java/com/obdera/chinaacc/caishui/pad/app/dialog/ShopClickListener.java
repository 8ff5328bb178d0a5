/*
 * Not-bought dialog's 选课 button: opens the elective centre through its owner and leaves closing
 * the dialog to AlertDialog.
 */
package com.obdera.chinaacc.caishui.pad.app.dialog;

import android.content.DialogInterface;

class ShopClickListener implements DialogInterface.OnClickListener{
	final ExamRenewDialog owner;

	ShopClickListener(ExamRenewDialog renewDialog) {
		owner = renewDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openElectiveCenter();
	}
}
