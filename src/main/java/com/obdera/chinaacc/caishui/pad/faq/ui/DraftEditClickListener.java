/*
 * Starts draft edit mode and gives the adapter a fresh check-state array, then shows the edit bar.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.view.View;

class DraftEditClickListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftEditClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A second click while already editing does nothing, so any selection in progress is kept.
		if (!activity.editing) {
			// One state per draft row.
			activity.selectionStates = new int[activity.drafts.size()];
			activity.setEditMode(true);
			activity.draftAdapter.setCheckStates(activity.selectionStates);
			activity.showEditBar();
		}
	}
}
