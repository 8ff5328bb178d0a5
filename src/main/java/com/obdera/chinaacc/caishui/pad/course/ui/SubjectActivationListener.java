/*
 * Handles the confirm button of the subject page activation dialog. The dialog is dismissed first.
 * ActivationActivity then opens only when a network is available; offline, a toast asks the user
 * to log in online.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.data.api.ActivationChecker;
import com.obdera.chinaacc.caishui.pad.download.activate.ui.ActivationActivity;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

/**
 * 点击激活提示中确定按钮
 */
class SubjectActivationListener implements ActivationChecker.ActivationDialogCallback {
	final SubjectActivity activity;

	SubjectActivationListener(SubjectActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (NetworkUtils.isNetworkAvailable(activity.self)) {
			activity.startActivity(new Intent(activity.self,
					ActivationActivity.class));
		} else {
			ToastUtils.showToast(this.activity.self, R.string.please_online_login);
		}
	}
}
