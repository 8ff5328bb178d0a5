/*
 * Click handler for a BaseUiActivity view that clears the back guard's background to transparent
 * and plays the activity's shared animation on its content view.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class BaseUiFirstClickListener implements View.OnClickListener {
	final BaseUiActivity activity;

	BaseUiFirstClickListener(BaseUiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.backGuard.setBackgroundResource(R.color.trans);
		// The animation is attached to the view before it is started, so it runs on the content
		// view.
		activity.contentView.setAnimation(activity.animation);
		activity.animation.startNow();
	}
}
