package com.obdera.chinaacc.caishui.pad.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 注册界面用户名输入框的内容变化：清除图标随内容显示或隐藏，并隐藏错误提示
 */
class RegisterUsernameTextWatcher implements TextWatcher {

	// 需要调用Activity的引用
	private final RegisterActivity activity;

	RegisterUsernameTextWatcher(RegisterActivity context) {
		activity = context;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			// 隐藏"清除内容图标"
			if (activity.userNameIcon.isShown()) {
				activity.userNameIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			// 显示"清除内容图标"
			if (!activity.userNameIcon.isShown()) {
				activity.userNameIcon.setVisibility(View.VISIBLE);
			}
		}
		activity.errorLayout.setVisibility(View.INVISIBLE);
	}
}
