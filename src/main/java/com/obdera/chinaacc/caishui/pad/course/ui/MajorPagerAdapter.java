/*
 * Expandable adapter over a plain list of majors that arranges them five to a group; getData
 * returns that list as given.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.course.adapter.CourseMajorExpandableAdapter;

import java.util.List;

/**
 * <p>
 * 专业列表适配器，每组显示5项
 * </p>
 * 
 */
class MajorPagerAdapter extends CourseMajorExpandableAdapter {
	private final List items;
	final NewMajorActivity activity;

	/**
	 * @param context
	 *            显示上下文
	 */
	MajorPagerAdapter(NewMajorActivity obj, Context context, List items) {
		super(context);
		this.activity = obj;
		this.items = items;
	}

	@Override
	public Object getData() {
		return items;
	}

	@Override
	public int getGroupCount() {
		int size = items.size();
		// The group count is size / 5 rounded up: 10 items give 2 groups, 12 give 3, 0 give 0.
		if (size % 5 == 0) {
			return size / 5;
		} else {
			return size / 5 + 1;
		}
	}
}
