/*
 * Click handler for the elective center; GONE rather than INVISIBLE also removes the help image
 * from layout, so its space is freed.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.view.View;

/**
 * Hides the help overlay image.
 */
class HideClickListener implements android.view.View.OnClickListener {
	final ElectiveCenterActivity activity;

	HideClickListener(ElectiveCenterActivity electivecenteractivity) {
		activity = electivecenteractivity;
	}

	@Override
	public void onClick(View view) {
		activity.helpImageView.setVisibility(View.GONE);
	}
}
