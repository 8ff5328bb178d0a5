/*
 * Click handler that closes the paper screen, with no enter animation for the screen underneath
 * and a left-out slide for this one.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class BackClickListener implements View.OnClickListener {

	final CenterPaperActivity activity;

	BackClickListener(CenterPaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
		this.activity.overridePendingTransition(0, R.anim.activity_left_out);
	}
}
