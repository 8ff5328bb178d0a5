/*
 * Saves the question being written as a local draft, but only when both the title and the content
 * are non-blank.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

class FaqAskDoneClickListener implements View.OnClickListener {
	final FaqAskActivity activity;

	FaqAskDoneClickListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before validation, so a toast is not covered by it.
		activity.hideKeyboard(v.getWindowToken());
		// Both fields are trimmed, so input made only of spaces counts as empty.
		String title = activity.titleEdit.getText().toString().trim();
		String content = activity.contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
			ToastUtils.show(activity, R.string.faq_please_input_title_and_content);
		} else {
			// The trimmed title is cached before saveDraft, which runs after it.
			activity.cacheTitle(title);
			activity.saveDraft();
		}
	}
}
