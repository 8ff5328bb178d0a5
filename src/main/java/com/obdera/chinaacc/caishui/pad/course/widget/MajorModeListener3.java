/*
 * Click handler that stores page index 3 in the static CourseMajorExpandableAdapter.pageIndex,
 * which is shared with the other mode listeners. It then toggles the group for the stored position
 * and major through the hosting NewMajorActivity.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseMajorExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;

class MajorModeListener3 implements View.OnClickListener {
    final MajorGroupView owner;
	private final MajorEntity major;
	private final int position;
	
	MajorModeListener3(MajorGroupView owner, int position, MajorEntity major) {
		this.owner = owner;
		this.position = position;
		this.major = major;
	}
	@Override
	public void onClick(View v) {
		// Setting the index before the toggle means any read of it during toggleGroup gets 3.
		// owner.context must be a NewMajorActivity.
		CourseMajorExpandableAdapter.pageIndex = 3;
		((NewMajorActivity) owner.context).toggleGroup(position, major);
	}
}
