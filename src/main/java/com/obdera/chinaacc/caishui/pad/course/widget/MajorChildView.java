/*
 * Binds one child row of the subject picker. It picks the subject named by the group row and the
 * static page index, then shows up to five of that subject's lessons as buttons, each with its own
 * click listener. Views are recycled, so every branch sets visibility itself, and only the first
 * row shows the arrow that marks the chosen group button.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseMajorExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.data.IdBinding;
import com.obdera.chinaacc.caishui.pad.course.data.LayoutBinding;

import java.util.List;

/**
 * <p/>
 * 科目选择界面(点播 - 下单购课):
 * 子项 - 课程名称
 * <p/>
 */
@LayoutBinding(value = R.layout.subject_child_item)
public class MajorChildView
        extends BaseCourseWidget<MajorEntity, LessonEntity> {

    /**
     * Buttons 0 to 4 hold the lessons at offsets 0 to 4 of this row. BaseWidget's reflection fills
     * them when the layout is inflated.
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

    // 箭头
    @IdBinding(value = R.id.arrow00)
    LinearLayout firstArrow;
    @IdBinding(value = R.id.arrow01)
    LinearLayout secondArrow;
    @IdBinding(value = R.id.arrow02)
    LinearLayout thirdArrow;
    @IdBinding(value = R.id.arrow03)
    LinearLayout fourthArrow;
    @IdBinding(value = R.id.arrow04)
    LinearLayout fifthArrow;

    public MajorChildView(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        return inflateLayout(context);
    }

    /**
     * Each child row holds up to 5 lessons of the subject selected in the group. The subject index
     * is groupPosition*5 + pageIndex. For example, group 1 with pageIndex 2 gives subject 7, and
     * child row 2 then shows lessons 10 to 14.
     */
    @Override
    public void bindData() {
        int position = getChildIndex();
        int groupPosition = getGroupIndex();
        // Despite the variable name, the extra is the whole subject list for the page, and each
        // MajorEntity's items are that subject's lessons.
        List<MajorEntity> lessons = (List<MajorEntity>) getExtra();

        // With no extra, the recycled row keeps its previous text, visibility and listeners.
        if (lessons != null) {

            // Only the first child row shows an arrow, pointing at the selected group button
            // (pageIndex 0 to 4). Any other pageIndex leaves all arrows invisible.
            if (position == 0) {
                // 首项, 箭头: 显示
                // 其他, 箭头: 隐藏
                hideViews(firstArrow, secondArrow, thirdArrow, fourthArrow, fifthArrow);
                // All arrows were made invisible just before this, so a recycled row never shows
                // two. For example, pageIndex 3 leaves only the fourth arrow visible.
                if (CourseMajorExpandableAdapter.pageIndex == 0) {
                    showViews(firstArrow);
                } else if (CourseMajorExpandableAdapter.pageIndex == 1) {
                    showViews(secondArrow);
                } else if (CourseMajorExpandableAdapter.pageIndex == 2) {
                    showViews(thirdArrow);
                } else if (CourseMajorExpandableAdapter.pageIndex == 3) {
                    showViews(fourthArrow);
                } else if (CourseMajorExpandableAdapter.pageIndex == 4) {
                    showViews(fifthArrow);
                }
            } else {
                // Rows after the first drop the arrow strip with GONE, so it takes no space there.
                View[] views = {firstArrow, secondArrow, thirdArrow, fourthArrow, fifthArrow};
                setGone(views);
            }

            // If the subject index is past the list, every button is gone. If the lesson list is
            // empty, the buttons keep whatever state the recycled view had.
            if (groupPosition * 5 + CourseMajorExpandableAdapter.pageIndex < lessons.size()) {

                // pageIndex is static and shared by every row, so rows must be rebound after it
                // changes. For example, group 0 with pageIndex 4 reads subject 4.
                List<LessonEntity> entities = lessons.get(groupPosition * 5 + CourseMajorExpandableAdapter.pageIndex).getItems();

                if (entities != null && !entities.isEmpty()) {
                    // Slots past the lesson count become invisible, not gone, so a short last row
                    // keeps its layout width.
                    if (position * 5 < entities.size()) {
                        showViews(firstButton);
                        // The button shows the lesson's code.
                        firstButton.setText(entities.get(position * 5).getCode());
                        // Each slot has its own listener class, and each one is given the full
                        // lesson list and this row index.
                        firstButton.setOnClickListener(new FirstMajorClickListener(this, entities, position));
                    } else {
                        hideViews(firstButton);
                    }

                    // Same test for offset 1. With 12 lessons, row 2 passes for offsets 0 and 1
                    // (lessons 10 and 11) and hides offsets 2 to 4.
                    if (position * 5 + 1 < entities.size()) {
                        showViews(secondButton);
                        secondButton.setText(entities.get(position * 5 + 1).getCode());
                        secondButton.setOnClickListener(new SecondMajorClickListener(this, entities, position));
                    } else {
                        hideViews(secondButton);
                    }

                    if (position * 5 + 2 < entities.size()) {
                        showViews(thirdButton);
                        thirdButton.setText(entities.get(position * 5 + 2).getCode());
                        thirdButton.setOnClickListener(new ThirdMajorClickListener(this, entities, position));
                    } else {
                        hideViews(thirdButton);
                    }

                    if (position * 5 + 3 < entities.size()) {
                        showViews(fourthButton);
                        fourthButton.setText(entities.get(position * 5 + 3).getCode());
                        fourthButton.setOnClickListener(new FourthMajorClickListener(this, entities, position));
                    } else {
                        hideViews(fourthButton);
                    }

                    if (position * 5 + 4 < entities.size()) {
                        showViews(fifthButton);
                        fifthButton.setText(entities.get(position * 5 + 4).getCode());
                        fifthButton.setOnClickListener(new FifthMajorClickListener(this, entities, position));
                    } else {
                        hideViews(fifthButton);
                    }
                }
            } else {
                // Past the end of the subject list the buttons become GONE rather than INVISIBLE,
                // so the row collapses.
                View[] views = {firstButton, secondButton, thirdButton, fourthButton, fifthButton};
                setGone(views);
            }
        }
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
