package com.obdera.chinaacc.caishui.pad.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 注册界面姓名输入框的内容变化：清除图标随内容显示或隐藏，并隐藏错误提示
 */
class RegisterRealNameTextWatcher implements TextWatcher {

	// 需要调用Activity的引用
	private final RegisterActivity activity;

	RegisterRealNameTextWatcher(RegisterActivity context) {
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
			if (activity.realNameIcon.isShown()) {
				activity.realNameIcon.setVisibility(View.INVISIBLE);
			}
		} else {
			// 显示"清除内容图标"
			if (!activity.realNameIcon.isShown()) {
				activity.realNameIcon.setVisibility(View.VISIBLE);
			}
		}
		activity.errorLayout.setVisibility(View.INVISIBLE);
	}
}
