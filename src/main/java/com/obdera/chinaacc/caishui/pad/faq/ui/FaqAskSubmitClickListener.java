/*
 * Publish button of the ask screen. When online it validates the title and content and submits;
 * when offline it saves the question as a draft instead.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.text.TextUtils;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

class FaqAskSubmitClickListener implements View.OnClickListener {
	final FaqAskActivity activity;

	FaqAskSubmitClickListener(FaqAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard(v.getWindowToken());
		// The title and content are trimmed, so blank input is rejected.
		String title = activity.titleEdit.getText().toString().trim();
		String content = activity.contentEdit.getText().toString().trim();
		if (NetworkUtils.isNetworkAvailable(activity.context)) {
			if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
				ToastUtils.show(activity, R.string.faq_please_input_title_and_content);
			} else {
				activity.cacheTitle(title);
				// The progress indicator is shown before submission. FaqAskHandler hides it when
				// the result arrives.
				activity.showProgress("正在发布,请稍等");
				activity.submitQuestion();
			}
		} else {
			// Offline: keep the question as a draft
			if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title)) {
				// Offline with an empty field, the click returns with no message, unlike the
				// online path.
				return;
			}
			activity.cacheTitle(title);
			activity.saveDraft();
		}
	}
}
