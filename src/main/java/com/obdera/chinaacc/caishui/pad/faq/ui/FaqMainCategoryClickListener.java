/*
 * Opens the category screen from the FAQ main page, but only when the network is available and a
 * subject has been chosen.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

class FaqMainCategoryClickListener implements View.OnClickListener {
	final FaqMainActivity activity;

	FaqMainCategoryClickListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Offline, the user is asked to log in online and nothing opens.
		if (!NetworkUtils.isNetworkAvailable(activity.context)) {
			ToastUtils.show(activity.context, R.string.please_online_login);
			return;
		}
		// Both null and an empty subject id count as no subject chosen.
		if (activity.subjectId == null || activity.subjectId.equals("")) {
			ToastUtils.show(activity.context, R.string.faq_choose_subject);
			return;
		}
		Intent intent = new Intent(activity.context, FaqCategoryActivity.class);
		activity.startActivity(intent);
	}
}
