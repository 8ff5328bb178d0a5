/*
 * Click handler for a BaseUiActivity view that turns the back guard transparent, then plays the
 * activity's shared animation on the content view.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class BaseUiSecondClickListener implements View.OnClickListener {
	final BaseUiActivity activity;

	BaseUiSecondClickListener(BaseUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.backGuard.setBackgroundResource(R.color.trans);
		activity.contentView.setAnimation(activity.animation);
		// startNow sets the animation's start time to the current moment, so it begins at once.
		activity.animation.startNow();
	}
}
