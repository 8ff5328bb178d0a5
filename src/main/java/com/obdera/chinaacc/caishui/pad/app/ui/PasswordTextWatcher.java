/*
 * Keeps the password clear icon in step with the text. After each edit the icon shows if text
 * remains and hides if the field is empty.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {

	// 需要调用Activity的引用
	private final LoginActivity activity;

	PasswordTextWatcher(LoginActivity context) {
		activity = context;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			// 隐藏"清除内容图标"
			if (activity.passwordIcon.isShown()) {
				activity.passwordIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			// 显示"清除内容图标"
			if (!activity.passwordIcon.isShown()) {
				activity.passwordIcon.setVisibility(View.VISIBLE);
			}
		}
		// The error row is hidden on every edit, including one that empties the field. A message
		// from an earlier attempt therefore disappears as soon as the user types.
		activity.errorLayout.setVisibility(View.INVISIBLE);
	}

}
