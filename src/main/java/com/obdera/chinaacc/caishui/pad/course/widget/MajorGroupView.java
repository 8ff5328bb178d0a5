/*
 * Binds one group row of the subject picker. Five buttons show the subjects at indices
 * groupPosition*5 through groupPosition*5+4 of the page's list, each with its own click listener,
 * and slots past the end are hidden but keep their space.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;

import java.util.List;

/**
 * <p/>
 * 科目选择界面(点播 - 下单购课):
 * 父项 - 学科名称
 * <p/>
 */
@LayoutBinding(value = R.layout.subject_group_item)
public class MajorGroupView
        extends BaseCourseWidget<MajorEntity, LessonEntity> {

    /**
     * BaseWidget's reflection fills these when the layout inflates, with button0 to button4 as
     * slots 0 to 4.
     */
    @IdBinding(value = R.id.button0)
    Button firstButton;
    @IdBinding(value = R.id.button1)
    Button secondButton;
    @IdBinding(value = R.id.button2)
    Button thirdButton;
    @IdBinding(value = R.id.button3)
    Button fourthButton;
    @IdBinding(value = R.id.button4)
    Button fifthButton;

    public MajorGroupView(Context context) {
        super(context);
    }

    /**
     * Inflating through BaseWidget binds the button fields before bindData runs.
     */
    @Override
    protected View createView(Context context) {
        return inflateLayout(context);
    }

    /**
     * Each group row shows 5 subjects. Row g holds indices g*5 to g*5+4, so 12 subjects give rows
     * of 5, 5 and 2, with the last 3 buttons invisible.
     */
    @Override
    public void bindData() {
        int groupPosition = getGroupIndex();
        // The extra is the page's whole subject list, and every group row receives the same list.
        List<MajorEntity> lessons = (List<MajorEntity>) getExtra();

        // With no extra, the recycled row keeps whatever it showed before.
        if (lessons != null) {
            // For example, with 7 subjects, group 1 shows indices 5 and 6 and hides slots 2 to 4,
            // while group 2 hides all five.
            int length = lessons.size();
            if (groupPosition * 5 < length) {
                showViews(firstButton);
                MajorEntity entity = lessons.get(groupPosition * 5);
                firstButton.setText(entity.getCode());
                // Each slot has its own listener class. The first slot's listener sets pageIndex
                // to 0, which tells the child rows which of the 5 subjects in this row is chosen.
                firstButton.setOnClickListener(new SubjectGroupClickListener(this, groupPosition, entity));
            } else {
                hideViews(firstButton);
            }

            if (groupPosition * 5 + 1 < length) {
                showViews(secondButton);
                MajorEntity entity = lessons.get(groupPosition * 5 + 1);
                secondButton.setText(entity.getCode());
                // Slots 1 to 4 use MajorModeListener1 to 4, each given this view, the group index
                // and that slot's subject.
                secondButton.setOnClickListener(new MajorModeListener1(this, groupPosition, entity));
            } else {
                hideViews(secondButton);
            }

            if (groupPosition * 5 + 2 < length) {
                showViews(thirdButton);
                MajorEntity entity = lessons.get(groupPosition * 5 + 2);
                thirdButton.setText(entity.getCode());
                thirdButton.setOnClickListener(new MajorModeListener2(this, groupPosition, entity));
            } else {
                hideViews(thirdButton);
            }

            if (groupPosition * 5 + 3 < length) {
                showViews(fourthButton);
                MajorEntity entity = lessons.get(groupPosition * 5 + 3);
                fourthButton.setText(entity.getCode());
                fourthButton.setOnClickListener(new MajorModeListener3(this, groupPosition, entity));
            } else {
                hideViews(fourthButton);
            }

            if (groupPosition * 5 + 4 < length) {
                showViews(fifthButton);
                MajorEntity entity = lessons.get(groupPosition * 5 + 4);
                fifthButton.setText(entity.getCode());
                fifthButton.setOnClickListener(new MajorModeListener4(this, groupPosition, entity));
            } else {
                // INVISIBLE rather than GONE, so a short last row keeps its buttons aligned with
                // the full rows.
                hideViews(fifthButton);
            }
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
