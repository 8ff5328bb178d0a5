/*
 * Opens the drafts screen from the FAQ main page.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.Intent;
import android.view.View;

class FaqMainDraftClickListener implements View.OnClickListener {
	final FaqMainActivity activity;

	FaqMainDraftClickListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// No extras are passed; DraftActivity loads its own list.
		Intent intent = new Intent(activity.context, DraftActivity.class);
		activity.startActivity(intent);
	}
}
