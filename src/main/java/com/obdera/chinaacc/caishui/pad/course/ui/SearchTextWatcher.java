/*
 * Reacts to search text changes. Cleared text refocuses the field and shows the full major list
 * with an empty keyword. Any text makes the edit image visible if it is not already shown.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.course.widget.MajorHeaderView;

class SearchTextWatcher implements MajorHeaderView.SearchTextListener {
	final NewMajorActivity activity;

	SearchTextWatcher(NewMajorActivity obj) {
		this.activity = obj;
	}

	@Override
	public void onTextEntered(CharSequence cs) {
		if (cs.length() == 0) {
			activity.headerView.getSearchEdit().requestFocusFromTouch();
			activity.showMajors(false, activity.majors, "");
		} else {
			if (!activity.headerView.getEditImage().isShown()) {
				activity.headerView.getEditImage().setVisibility(View.VISIBLE);
			}
		}
	}
}
