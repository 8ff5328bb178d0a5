/*
 * Clears the login password field when its clear icon is tapped. The work happens only while the
 * icon is shown, and it also hides the icon and the error row.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

class PasswordClearListener implements View.OnClickListener {

	// 需要调用Activity的引用
	private final LoginActivity activity;

	PasswordClearListener(LoginActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View v) {
		// 清除密码内容
		if (activity.passwordIcon.isShown()) {
			activity.passwordIcon.setVisibility(View.INVISIBLE);
			activity.passwordEdit.setText("");
			activity.errorLayout.setVisibility(View.INVISIBLE);
		}
	}
}
