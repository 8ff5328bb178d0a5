/*
 * Leaves draft edit mode: clears the edit flag, removes the adapter's check states and the
 * selection array, then hides the edit bar.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.view.View;

class DraftCancelClickListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftCancelClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setEditMode(false);
		activity.draftAdapter.setCheckStates(null);
		// A null selection array is how DraftItemClickListener tells that edit mode is off, so
		// later taps open drafts again.
		activity.selectionStates = null;
		activity.hideEditBar();
	}
}
