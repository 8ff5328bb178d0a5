/*
 * Opens the ask screen from a related-question page. It passes the current question with type 3
 * and lets FaqFromActivity add its own extras before the activity starts.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.Intent;
import android.view.View;

class FaqFromAskClickListener implements View.OnClickListener {
	final FaqFromActivity activity;

	FaqFromAskClickListener(FaqFromActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, FaqAskActivity.class);
		intent.putExtra("question", activity.question);
		intent.putExtra("type", 3);
		// Runs after the base extras are set, so it can add to them or overwrite them.
		activity.prepareAskIntent(intent);
		activity.startActivity(intent);
	}
}
