/*
 * Clears the registration user-name field when userNameIcon is tapped while shown, and also hides
 * that icon and the error row. If the icon is hidden, the click does nothing.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

class RegisterUsernameClearListener implements View.OnClickListener {

	// 需要调用Activity的引用
	private final RegisterActivity activity;

	RegisterUsernameClearListener(RegisterActivity context) {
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
