package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.course.support.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.support.LayoutBinding;

import java.util.List;

/**
 * <p/>
 * 科目选择界面(点播 - 下单购课):
 * 父项 - 学科名称
 * <p/>
 */
@LayoutBinding(value = R.layout.subject_group_item)
public class SubjectGroupView2
        extends BaseCourseWidget<MajorEntity, LessonEntity> {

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

    public SubjectGroupView2(Context context) {
        super(context);
    }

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
        List<MajorEntity> lessons = (List<MajorEntity>) getExtra();

        if (lessons != null) {
            int length = lessons.size();
            if (groupPosition * 5 < length) {
                setVisible(firstButton);
                MajorEntity entity = lessons.get(groupPosition * 5);
                firstButton.setText(entity.getName());
                // Each slot has its own listener class. The first slot's listener sets pageIndex
                // to 0, which tells the child rows which of the 5 subjects in this row is chosen.
                firstButton.setOnClickListener(new SubjectGroupClickListener(this, groupPosition, entity));
            } else {
                setInvisible(firstButton);
            }

            if (groupPosition * 5 + 1 < length) {
                setVisible(secondButton);
                MajorEntity entity = lessons.get(groupPosition * 5 + 1);
                secondButton.setText(entity.getName());
                secondButton.setOnClickListener(new SecondSubjectGroupClickListener(this, groupPosition, entity));
            } else {
                setInvisible(secondButton);
            }

            if (groupPosition * 5 + 2 < length) {
                setVisible(thirdButton);
                MajorEntity entity = lessons.get(groupPosition * 5 + 2);
                thirdButton.setText(entity.getName());
                thirdButton.setOnClickListener(new ThirdSubjectGroupClickListener(this, groupPosition, entity));
            } else {
                setInvisible(thirdButton);
            }

            if (groupPosition * 5 + 3 < length) {
                setVisible(fourthButton);
                MajorEntity entity = lessons.get(groupPosition * 5 + 3);
                fourthButton.setText(entity.getName());
                fourthButton.setOnClickListener(new FourthSubjectGroupClickListener(this, groupPosition, entity));
            } else {
                setInvisible(fourthButton);
            }

            if (groupPosition * 5 + 4 < length) {
                setVisible(fifthButton);
                MajorEntity entity = lessons.get(groupPosition * 5 + 4);
                fifthButton.setText(entity.getName());
                fifthButton.setOnClickListener(new FifthSubjectGroupClickListener(this, groupPosition, entity));
            } else {
                setInvisible(fifthButton);
            }
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
