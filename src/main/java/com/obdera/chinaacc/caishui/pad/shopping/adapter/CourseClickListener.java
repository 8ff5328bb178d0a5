/*
 * Forwards a click on one course cell to TopicAdapter's listener, with the topic and course index
 * fixed when the cell was built.
 */
package com.obdera.chinaacc.caishui.pad.shopping.adapter;

import android.view.View;

class CourseClickListener implements View.OnClickListener {
	private final int position;
	private final int courseIndex;
	final TopicAdapter adapter;

	CourseClickListener(TopicAdapter adapter, int position, int courseIndex) {
		this.adapter = adapter;
		this.position = position;
		this.courseIndex = courseIndex;
	}

	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onCourseClick(position, courseIndex, v);
		}
	}
}
