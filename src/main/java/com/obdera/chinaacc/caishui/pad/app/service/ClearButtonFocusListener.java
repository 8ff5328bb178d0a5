/*
 * Focus handler that shows the RegisterEditText icon only while the field has focus and holds
 * text. Losing focus, or having focus with an empty field, makes the icon INVISIBLE, which keeps
 * its layout space.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.view.View;

/**
 * 是否有焦点
 */
class ClearButtonFocusListener implements View.OnFocusChangeListener {

	final RegisterEditText editText;

	ClearButtonFocusListener(RegisterEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			String text = editText.editText.getText().toString();

			if (text != null && text.length() > 0) {
				// The isShown checks skip the setVisibility call when the icon is already in the
				// wanted state.
				if (!editText.iconView.isShown()) {
					editText.iconView.setVisibility(View.VISIBLE);
				}
			} else {
				if (editText.iconView.isShown()) {
					editText.iconView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if (editText.iconView.isShown()) {
				editText.iconView.setVisibility(View.INVISIBLE);
			}
		}

	}

}
