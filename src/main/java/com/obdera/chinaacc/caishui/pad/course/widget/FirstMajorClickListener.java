package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;

import java.util.List;

class FirstMajorClickListener
        implements View.OnClickListener {
    final MajorChildView widget;
    private final List entities;
    private final int position;

    FirstMajorClickListener(MajorChildView widget, List entities, int position) {
        this.widget = widget;
        this.entities = entities;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The slot offset must match the +0 used in MajorChildView.bindData. It reads the list
        // captured at bind time, not the current one.
        LessonEntity entity = (LessonEntity) entities.get(position * 5);
        ((NewMajorActivity) widget.context).onMajorChosen(entity);
    }
}
