/*
 * Renders one group row of up to five subject buttons from the List<Subject> extra; group row i
 * covers subjects 5i to 5i+4, and buttons past the list end are hidden. Button 0 gets a
 * SubjectGroupClick, and buttons 1 to 4 get SubjectTypeClick1 to 4. Each listener receives the row
 * index and its subject. With 7 subjects, row 1 shows subjects 5 and 6 on buttons 0 and 1 and
 * hides buttons 2 to 4.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;

import java.util.List;

@LayoutBinding(R.layout.subject_group_item)
public class SubjectGroupView extends
		BaseCourseWidget<Subject, Chapter> {

	@IdBinding(R.id.button0)
	Button groupButton0;
	@IdBinding(R.id.button1)
	Button groupButton1;
	@IdBinding(R.id.button2)
	Button groupButton2;
	@IdBinding(R.id.button3)
	Button groupButton3;
	@IdBinding(R.id.button4)
	Button groupButton4;

	public SubjectGroupView(Context context) {
		super(context);
	}

	@Override
	protected View createView(Context context) {
		View layoutView = inflateLayout(context);
		return layoutView;
	}

	@Override
	public void bindData() {
		// Each child row reads the same list, using this group index times five plus pageIndex, so
		// the two views must get the same extra.
		int index = getGroupIndex();
		List<Subject> currentData = (List<Subject>) getExtra();
		// A null extra leaves every button as it was.
		if (currentData == null)
			return;
		int count = currentData.size();
		// Each button follows the same rule: shown, titled and given a fresh listener when its
		// position is inside the list, hidden otherwise.
		if (index * 5 < count) {
			showViews(groupButton0);
			Subject item = currentData.get(index * 5);
			groupButton0.setText(item.getSubjectName());
			groupButton0.setOnClickListener(new SubjectGroupClick(this, index,
					item));
		} else {
			hideViews(groupButton0);
		}
		if (index * 5 + 1 < count) {
			showViews(groupButton1);
			Subject item = currentData.get(index * 5 + 1);
			groupButton1.setText(item.getSubjectName());
			groupButton1.setOnClickListener(new SubjectTypeClick1(this, index,
					item));
		} else {
			hideViews(groupButton1);
		}
		if (index * 5 + 2 < count) {
			showViews(groupButton2);
			Subject item = currentData.get(index * 5 + 2);
			groupButton2.setText(item.getSubjectName());
			groupButton2.setOnClickListener(new SubjectTypeClick2(this, index,
					item));
		} else {
			hideViews(groupButton2);
		}
		if (index * 5 + 3 < count) {
			showViews(groupButton3);
			Subject item = currentData.get(index * 5 + 3);
			groupButton3.setText(item.getSubjectName());
			groupButton3.setOnClickListener(new SubjectTypeClick3(this, index,
					item));
		} else {
			hideViews(groupButton3);
		}
		if (index * 5 + 4 < count) {
			showViews(groupButton4);
			Subject item = currentData.get(index * 5 + 4);
			groupButton4.setText(item.getSubjectName());
			groupButton4.setOnClickListener(new SubjectTypeClick4(this, index,
					item));
		} else {
			hideViews(groupButton4);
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
