/*
 * Click handler that hides the wrapped RegisterEditText's icon and then empties its inner text
 * field.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.view.View;

/**
 * 清除按钮对应的事件
 */
class ClearButtonClickListener implements View.OnClickListener {

	final RegisterEditText editText;

	ClearButtonClickListener(RegisterEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.hideIcon();
		editText.editText.setText("");
	}
}
