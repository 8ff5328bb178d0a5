/*
 * Handles taps on draft rows. In edit mode a tap toggles that row's check state and the
 * selected-position map; otherwise it opens the draft in FaqAskActivity.
 */
package com.obdera.chinaacc.caishui.pad.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class DraftItemClickListener implements AdapterView.OnItemClickListener {
	final DraftActivity activity;

	DraftItemClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In edit mode a tap toggles the selection, otherwise it opens the draft
		if (activity.selectionStates != null) {
			// For example, tapping row 2 once sets states[2] to 1 and stores key 2. Tapping it
			// again resets the state to 0 and removes key 2.
			if (activity.selectionStates[position] == 0) {
				activity.selectionStates[position] = 1;
				activity.selectedPositions.put(position, position);
			} else {
				activity.selectionStates[position] = 0;
				if (activity.selectedPositions.containsKey(position)) {
					// Boxing to Integer makes this remove the key 2 rather than call any int-index
					// overload.
					activity.selectedPositions.remove(Integer.valueOf(position));
				}
			}
			// Edit mode is set again after each toggle, and the list is kept scrolled to the
			// tapped row.
			activity.setEditMode(true);
			activity.draftList.setSelection(position);
		} else {
			Intent intent = new Intent(activity.context, FaqAskActivity.class);
			// Type 1 together with the stored question makes FaqAskActivity open this draft.
			intent.putExtra("type", 1);
			intent.putExtra("question", (Serializable) activity.drafts.get(position));
			activity.startActivity(intent);
		}
	}
}
