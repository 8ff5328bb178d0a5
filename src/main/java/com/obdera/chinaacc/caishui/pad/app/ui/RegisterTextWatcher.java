/*
 * One watcher per registration input box, pairing the activity with that box's clear icon. Only
 * afterTextChanged acts: it toggles the icon by whether the text is empty and hides the error
 * area.
 */
package com.obdera.chinaacc.caishui.pad.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * 注册界面输入框（用户名、手机号、姓名）的内容变化：清除图标随内容显示或隐藏，并隐藏错误提示
 */
class RegisterTextWatcher implements TextWatcher {

	// 需要调用Activity的引用
	private final RegisterActivity activity;

	// 该输入框的"清除内容图标"
	private final ImageView icon;

	RegisterTextWatcher(RegisterActivity context, ImageView icon) {
		activity = context;
		this.icon = icon;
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
			if (icon.isShown()) {
				// INVISIBLE keeps the icon's space, so the input box does not shift as the icon
				// comes and goes.
				icon.setVisibility(View.INVISIBLE);
			}
		} else {
			// 显示"清除内容图标"
			if (!icon.isShown()) {
				icon.setVisibility(View.VISIBLE);
			}
		}
		// Runs on every edit, including deletions, so any change to the field clears the error
		// message.
		activity.errorLayout.setVisibility(View.INVISIBLE);
	}
}
