/*
 * Click handler that closes the elective center screen by finishing the ElectiveCenterActivity it
 * was built with.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

class ElectiveBackClickListener implements android.view.View.OnClickListener {
	final ElectiveCenterActivity activity;

	ElectiveBackClickListener(ElectiveCenterActivity electivecenteractivity) {
		activity = electivecenteractivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
