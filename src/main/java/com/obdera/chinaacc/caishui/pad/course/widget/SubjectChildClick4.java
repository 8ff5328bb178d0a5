/*
 * Click listener for the fifth chapter button of a child row: it opens chapter index*5+4 through
 * the owner's SubjectActivity, so row 2 opens chapter 14.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;

import java.util.List;

class SubjectChildClick4 implements View.OnClickListener {

	final SubjectChildView owner;
	private final int index;
	private final List<Chapter> data;

	SubjectChildClick4(SubjectChildView owner, List<Chapter> data, int index) {
		this.owner = owner;
		this.data = data;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		((SubjectActivity) owner.context).enterCourse((Chapter) data
				.get(index * 5 + 4));
	}
}
