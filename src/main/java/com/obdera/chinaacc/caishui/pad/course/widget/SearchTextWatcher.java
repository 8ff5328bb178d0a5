/*
 * Adapts Android's TextWatcher to MajorHeaderView.SearchTextListener by passing the field's full
 * text after every change; the before and during callbacks do nothing.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final MajorHeaderView searchView;
	private final MajorHeaderView.SearchTextListener listener;
	
	SearchTextWatcher(MajorHeaderView searchView, MajorHeaderView.SearchTextListener listener) {
		this.searchView = searchView;
		this.listener = listener;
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
		// s is the field's live Editable, so read or copy it within the callback.
		listener.onTextEntered(s);
	}
}
