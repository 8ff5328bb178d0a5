/*
 * Leaves the FAQ page for subject choice. Bought content goes to SubjectActivity with tab 0
 * selected; otherwise NewMajorActivity opens.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;

class FaqMainSubjectClickListener implements View.OnClickListener {
	final FaqMainActivity activity;

	FaqMainSubjectClickListener(FaqMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (PageExtra.isBuy()) {
			// The tab is set before the new screen starts.
			activity.app.setCurrentTab(0);
			Intent intent = new Intent(activity, SubjectActivity.class);
			activity.startActivity(intent);
			activity.finish();
			// The exit animation is set on the parent activity, which holds this one. Enter
			// animation 0 means none, and the exit slides down.
			activity.getParent().overridePendingTransition(0, R.anim.activity_down_out);
		} else {
			// This branch does the same finish and transition; only the target screen differs.
			Intent intent = new Intent();
			intent.setClass(activity, NewMajorActivity.class);
			activity.startActivity(intent);
			activity.finish();
			activity.getParent().overridePendingTransition(0, R.anim.activity_down_out);
		}
	}
}
