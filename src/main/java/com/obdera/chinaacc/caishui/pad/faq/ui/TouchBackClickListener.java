/*
 * Closes TouchActivity when its back button is clicked.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.view.View;

class TouchBackClickListener implements View.OnClickListener {
	final TouchActivity activity;

	TouchBackClickListener(TouchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
