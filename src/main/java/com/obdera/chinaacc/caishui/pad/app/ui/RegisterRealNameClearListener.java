/*
 * Clears the registration real-name field when realNameIcon is tapped while shown, and also hides
 * that icon and the error row. If the icon is hidden, the click does nothing.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

class RegisterRealNameClearListener implements View.OnClickListener {

	// 需要调用Activity的引用
	private final RegisterActivity activity;

	RegisterRealNameClearListener(RegisterActivity context) {
		activity = context;
	}

	@Override
	public void onClick(View v) {
		// 清除姓名内容
		if (activity.realNameIcon.isShown()) {
			activity.realNameIcon.setVisibility(View.INVISIBLE);
			activity.realNameEdit.setText("");
			activity.errorLayout.setVisibility(View.INVISIBLE);
		}
	}

}
