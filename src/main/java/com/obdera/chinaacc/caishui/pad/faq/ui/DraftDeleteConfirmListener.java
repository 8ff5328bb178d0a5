/*
 * Runs when the user confirms the delete dialog: removes the captured drafts, reloads the list,
 * then empties the selection map.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.DialogInterface;

import com.obdera.chinaacc.caishui.pad.faq.dao.QuestionDao;

class DraftDeleteConfirmListener implements DialogInterface.OnClickListener {
	final DraftDeleteClickListener parent;
	/**
	 * Id string fixed when the dialog was built.
	 */
	private final String draftIds;

	DraftDeleteConfirmListener(DraftDeleteClickListener parent, String draftIds) {
		this.parent = parent;
		this.draftIds = draftIds;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		QuestionDao.deleteUnsubmittedByIds(parent.activity.userId, draftIds);
		parent.activity.reloadDrafts();
		// Cleared after the reload so that stale positions do not count toward the next delete
		// prompt.
		parent.activity.selectedPositions.clear();
	}
}
