/*
 * Keeps the password clear icon in step with focus. While the field has focus, the icon is visible
 * only if the field holds text; when focus is lost, the icon is hidden.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {

	// 需要调用Activity的引用
	private final LoginActivity activity;

	PasswordFocusListener(LoginActivity context) {
		activity = context;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			final String content = activity.passwordEdit.getText().toString();
			// For example, a field holding "abc" shows the icon on focus, while an empty field
			// hides it.
			if (content != null && content.length() > 0) {
				// 显示"清除内容"的图标
				if (!activity.passwordIcon.isShown()) {
					activity.passwordIcon.setVisibility(View.VISIBLE);
				}
			} else {
				//隐藏“清除内容”的图标
				if (activity.passwordIcon.isShown()) {
					activity.passwordIcon.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			//失去焦点时隐藏
			if (activity.passwordIcon.isShown()) {
				activity.passwordIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

}
