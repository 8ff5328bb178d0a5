/*
 * Handles taps on the elective center's course list. An intro tap opens the introduction screen
 * for the activity's tutor. A course tap flips that course's selected flag, restyles its row, and
 * recomputes the quantity and total shown in the activity. The selection state lives on the
 * CourseItem objects inside activity.courseList, so the totals are rebuilt from that shared list
 * on every tap rather than kept incrementally.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;

import java.text.DecimalFormat;
import java.util.Iterator;

class CourseItemListener implements
		com.obdera.chinaacc.caishui.pad.shopping.adapter.TopicAdapter.TopicClickListener {
	final ElectiveCenterActivity activity;

	CourseItemListener(ElectiveCenterActivity electivecenteractivity) {
		activity = electivecenteractivity;
	}

	/**
	 * The position argument is unused; the screen opened depends only on the activity's tutorId.
	 */
	@Override
	public void onIntroClick(int i, View view) {
		Intent intent = new Intent(activity, shoppingIntroduceActivity.class);
		intent.putExtra("tutorId", activity.tutorId);
		activity.startActivity(intent);
	}

	@Override
	public void onCourseClick(int i, int j, View view) {
		// k counts selected courses and l sums their prices; both restart at zero on each tap
		// because the loop below rescans every group.
		int k = 0;
		double l = 0;
		CourseItem courseitem = (CourseItem) ((CourseList) activity.courseList.get(i))
				.getCourses().get(j);
		boolean flag;
		// flag is the new state, the inverse of the current one, and is written back to the item
		// before the rescan so that the rescan counts it.
		if (!courseitem.isSelected())
			flag = true;
		else
			flag = false;
		((CourseItem) ((CourseList) activity.courseList.get(i)).getCourses().get(j))
				.setSelected(flag);
		if (flag) {
			view.findViewById(R.id.item).setBackgroundResource(
					R.drawable.buy_kz_bg_highlight);
			((TextView) view.findViewById(R.id.course_name)).setTextColor(activity
					.getResources().getColor(R.color.shop_name_select));
			// INVISIBLE, not GONE, so the row keeps its space when the check mark is hidden.
			view.findViewById(R.id.is_selected).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.item).setBackgroundResource(
					R.drawable.buy_kz_bg);
			((TextView) view.findViewById(R.id.course_name)).setTextColor(activity
					.getResources().getColor(R.color.shop_name_normal));
			view.findViewById(R.id.is_selected).setVisibility(View.INVISIBLE);
		}
		for (Iterator iterator = activity.courseList.iterator(); iterator
				.hasNext();) {
			Iterator iterator1 = ((CourseList) iterator.next()).getCourses().iterator();
			while (iterator1.hasNext()) {
				CourseItem courseitem1 = (CourseItem) iterator1.next();
				if (courseitem1.isSelected()) {
					k++;
					// The total is kept as a double, so fractional prices are preserved:
					// 9.5 plus 9.5 gives 19.
					l = courseitem1.getPrice() + l;
				}
			}
		}

		TextView textview = activity.quantityView;
		textview.setText(k + "");
		TextView textview1 = activity.totalView;
		// Two selected courses at 10 and 25.5 show quantity 2 and total 35.5; a whole total such
		// as 20.0 is shown as 20.
		textview1.setText(new DecimalFormat("0.##").format(l));
	}
}
