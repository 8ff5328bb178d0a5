/*
 * Renders one child row of the expandable subject list: up to five chapter buttons plus five arrow
 * markers. The chapters come from subject groupIndex*5 + pageIndex, the static column
 * CourseChapterExpandableAdapter.pageIndex that SubjectGroupClick resets. This matches the
 * five-per-row layout of SubjectGroupView. Child row k shows chapters 5k to 5k+4, and only row 0
 * shows an arrow, the one under the selected column.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseChapterExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;

import java.util.List;

@LayoutBinding(R.layout.subject_child_item)
public class SubjectChildView extends
		BaseCourseWidget<Subject, Chapter> {
	@IdBinding(R.id.button0)
	Button childButton0;
	@IdBinding(R.id.button1)
	Button childButton1;
	@IdBinding(R.id.button2)
	Button childButton2;
	@IdBinding(R.id.button3)
	Button childButton3;
	@IdBinding(R.id.button4)
	Button childButton4;
	@IdBinding(R.id.arrow00)
	LinearLayout arrowLayout0;
	@IdBinding(R.id.arrow01)
	LinearLayout arrowLayout1;
	@IdBinding(R.id.arrow02)
	LinearLayout arrowLayout2;
	@IdBinding(R.id.arrow03)
	LinearLayout arrowLayout3;
	@IdBinding(R.id.arrow04)
	LinearLayout arrowLayout4;

	@Override
	protected View createView(Context context) {
		View layoutView = inflateLayout(context);
		return layoutView;
	}

	public SubjectChildView(Context context) {
		super(context);
	}

	@Override
	public void bindData() {
		int index = getChildIndex();
		int parentIndex = getGroupIndex();
		List<Subject> parentdata = (List<Subject>) getExtra();
		if (parentdata == null) {
			return;
		}
		if (index == 0) {
			// All arrows are hidden, then the one for pageIndex 0 to 4 is shown; any other value
			// leaves all five hidden.
			hideViews(arrowLayout0, arrowLayout1, arrowLayout2,
					arrowLayout3, arrowLayout4);
			if (CourseChapterExpandableAdapter.pageIndex == 0) {
				showViews(arrowLayout0);
			} else if (CourseChapterExpandableAdapter.pageIndex == 1) {
				showViews(arrowLayout1);
			} else if (CourseChapterExpandableAdapter.pageIndex == 2) {
				showViews(arrowLayout2);
			} else if (CourseChapterExpandableAdapter.pageIndex == 3) {
				showViews(arrowLayout3);
			} else if (CourseChapterExpandableAdapter.pageIndex == 4) {
				showViews(arrowLayout4);
			}
		} else {
			// Rows after the first call setGone on every arrow rather than hiding them.
			setGone(arrowLayout0, arrowLayout1, arrowLayout2,
					arrowLayout3, arrowLayout4);
		}
		// Group 1 with pageIndex 2 picks subject 7; with 7 or fewer subjects, every button is set
		// gone instead.
		if (parentIndex * 5 + CourseChapterExpandableAdapter.pageIndex < parentdata
				.size()) {
			List<Chapter> currentData = parentdata.get(
					parentIndex * 5 + CourseChapterExpandableAdapter.pageIndex)
					.getChapters();
			// A null or empty chapter list skips all five buttons, leaving whatever they showed
			// before.
			if (currentData != null && !currentData.isEmpty()) {
				// Button 0
				if (index * 5 < currentData.size()) {
					showViews(childButton0);
					childButton0.setText(currentData.get(index * 5)
							.getChapterName());
					// The listener keeps the list and row index and recomputes the same offset on
					// click.
					childButton0.setOnClickListener(new SubjectChildClick0(
							this, currentData, index));
				} else {
					hideViews(childButton0);
				}

				// Button 1
				if (index * 5 + 1 < currentData.size()) {
					showViews(childButton1);
					childButton1.setText(currentData.get(index * 5 + 1)
							.getChapterName());
					childButton1.setOnClickListener(new SubjectChildClick1(
							this, currentData, index));
				} else {
					hideViews(childButton1);
				}

				// Button 2
				if (index * 5 + 2 < currentData.size()) {
					showViews(childButton2);
					childButton2.setText(currentData.get(index * 5 + 2)
							.getChapterName());
					childButton2.setOnClickListener(new SubjectChildClick2(
							this, currentData, index));
				} else {
					hideViews(childButton2);
				}

				// Button 3
				if (index * 5 + 3 < currentData.size()) {
					showViews(childButton3);
					childButton3.setText(currentData.get(index * 5 + 3)
							.getChapterName());
					childButton3.setOnClickListener(new SubjectChildClick3(
							this, currentData, index));
				} else {
					hideViews(childButton3);
				}

				// Button 4
				if (index * 5 + 4 < currentData.size()) {
					showViews(childButton4);
					childButton4.setText(currentData.get(index * 5 + 4)
							.getChapterName());
					childButton4.setOnClickListener(new SubjectChildClick4(
							this, currentData, index));
				} else {
					hideViews(childButton4);
				}
			}
		} else {
			setGone(childButton0, childButton1, childButton2,
					childButton3, childButton4);
		}

	}

	/**
	 * Reports the row as selectable.
	 */
	@Override
	public boolean isSelectable() {
		return true;
	}
}
