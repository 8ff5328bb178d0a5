/*
 * Closes the draft list screen when its back control is clicked, by finishing the DraftActivity.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.view.View;

class DraftBackClickListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftBackClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
