package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.view.View;

/**
 * Enters edit mode once with a fresh, all-unselected state array.
 */
class DraftEditClickListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftEditClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.editing) {
			// Holds states for up to 100 rows.
			activity.selectionStates = new int[100];
			activity.setEditMode(true);
			activity.draftAdapter.setSelectionStates(activity.selectionStates);
			activity.showEditBar();
		}
	}
}
