/*
 * Clears the login user-name field when its clear icon is tapped. The work happens only while the
 * icon is shown, and it also hides the icon and the error row.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

class UsernameClearListener implements View.OnClickListener {

	// 需要调用Activity的引用
	private final LoginActivity activity;

	UsernameClearListener(LoginActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View v) {
		// 清除用户名内容
		if (activity.userNameIcon.isShown()) {
			activity.userNameIcon.setVisibility(View.INVISIBLE);
			activity.userNameEdit.setText("");
			activity.errorLayout.setVisibility(View.INVISIBLE);
		}
	}
}
