/*
 * Shows one of two alert dialogs depending on login state and routes the positive button to the
 * matching activity. checkPurchase picks the dialog. The four listener objects, built once per
 * instance, call back into openLogin or openElectiveCenter, which start activities from the stored
 * activity.
 */
package com.obdera.chinaacc.caishui.pad.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.ui.LoginActivity;
import com.obdera.chinaacc.caishui.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.caishui.pad.shopping.ui.ElectiveCenterActivity;
import com.obdera.lib.widget.LoadingDialog;

/**
 * Tells the user that content is not purchased. A logged-in user gets a dialog that leads to the
 * elective centre, anyone else a login prompt.
 */
public class ExamRenewDialog {

	private Activity activity;
	private ModelApplication app;

	private DialogInterface.OnClickListener loginListener = new LoginClickListener(this);
	private DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
	private DialogInterface.OnClickListener closeListener2 = new CloseClickListener(this);
	private DialogInterface.OnClickListener shopListener = new ShopClickListener(this);
	
	public ExamRenewDialog(Activity activity) {
		this.activity = activity;
		// The application context must be a ModelApplication, otherwise the constructor throws
		// ClassCastException.
		this.app = (ModelApplication) activity.getApplicationContext();
	}

	/**
	 * isVideo only chooses the message text for logged-out users; logged-in users always get the
	 * same 您还未购买课程 dialog.
	 */
	public void checkPurchase(boolean isVideo) {
		if (PageExtra.isLogin()) {	
			showNotBoughtDialog();
		} else {
			String string = isVideo ? activity.getString(R.string.not_buy_course_video_content) : activity
					.getString(R.string.not_buy_course_faq_download_exam);
			showLoginDialog(string);
		}
	}
	/**
	 * Title and message come from LoadingDialog.createBuilder; only the two buttons are added
	 * here.
	 */
	private void showLoginDialog(String string) {
		AlertDialog.Builder builder = LoadingDialog.createBuilder(activity,"提示",string);
		builder.setPositiveButton("登录", loginListener);
		builder.setNegativeButton("取消", cancelListener);
		builder.create().show();
	}
	private void showNotBoughtDialog() {
		AlertDialog.Builder builder = LoadingDialog.createBuilder(activity,"提示","您还未购买课程");
		builder.setPositiveButton("选课", shopListener);
		builder.setNegativeButton("关闭", closeListener2);
		builder.create().show();
	}
	/**
	 * Called from ShopClickListener; starts the elective centre without finishing the current
	 * activity.
	 */
	final void openElectiveCenter() {
		activity.startActivity(new Intent(activity, ElectiveCenterActivity.class));
	}
	final void openLogin() {
		Intent intent = new Intent(activity, LoginActivity.class);
		Bundle bundle = new Bundle();
		// canBack set to true is handed to LoginActivity in the extras bundle.
		bundle.putBoolean("canBack", true);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
