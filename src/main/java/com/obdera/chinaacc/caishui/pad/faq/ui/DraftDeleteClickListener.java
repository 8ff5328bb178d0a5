/*
 * Handles both draft delete buttons in one listener, branching on the clicked view's id.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.faq.dao.QuestionDao;
import com.obdera.lib.widget.ToastUtils;

class DraftDeleteClickListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftDeleteClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Deleting a selection asks for confirmation first. The dialog title shows how many rows
		// are selected, and nothing is deleted until "是" is pressed.
		if (v.getId() == R.id.draft_delete) {
			// The ids are read now and handed to the confirm listener, so the dialog deletes
			// exactly the rows selected when it opened.
			String draftIds = activity.selectedIds();
			if (activity.selectedPositions.size() > 0) {
				activity.dialogBuilder.setTitle(
						"确定要删除" + activity.selectedPositions.size() + "条信息吗?")
						.setPositiveButton("是",
								new DraftDeleteConfirmListener(this, draftIds))
						.setNegativeButton("否", null).show();
			} else {
				// With nothing selected, the user is only told to pick entries.
				ToastUtils.showToast(activity.context, "请选择要删除的条目");
			}
		} else if (v.getId() == R.id.draft_delete_all) {
			// Delete-all skips the confirmation dialog and removes every unsubmitted draft of the
			// user at once, then reloads the list.
			String draftIds = activity.allIds();
			QuestionDao.deleteUnsubmittedByIds(activity.userId, draftIds);
			activity.reloadDrafts();
		}
	}
}
