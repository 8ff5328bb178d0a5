/*
 * Handles the first subject button of a group row: it resets the shared pageIndex to 0, so child
 * rows take the first column's subject and arrow, then asks SubjectActivity to toggle the group at
 * index with this subject.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.course.adapter.CourseChapterExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;

class SubjectGroupClick implements View.OnClickListener {
	final SubjectGroupView owner;
	private final int index;
	private final Subject group;

	SubjectGroupClick(SubjectGroupView owner, int index, Subject group) {
		this.owner = owner;
		this.index = index;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		CourseChapterExpandableAdapter.pageIndex = 0;
		((SubjectActivity) owner.context).toggleSubjectGroup(index, group);
	}
}
