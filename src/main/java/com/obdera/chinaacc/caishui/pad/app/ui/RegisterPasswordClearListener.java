/*
 * Clears the registration phone field when phoneIcon is tapped while shown, and also hides that
 * icon and the error row. If the icon is hidden, the click does nothing.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

class RegisterPasswordClearListener implements View.OnClickListener {

	// 需要调用Activity的引用
	private final RegisterActivity activity;

	RegisterPasswordClearListener(RegisterActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View v) {
		// 清除手机号内容
		if (activity.phoneIcon.isShown()) {
			activity.phoneIcon.setVisibility(View.INVISIBLE);
			activity.phoneEdit.setText("");
			activity.errorLayout.setVisibility(View.INVISIBLE);
		}
	}

}
