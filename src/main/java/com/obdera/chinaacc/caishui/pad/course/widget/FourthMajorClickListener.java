/*
 * Handles a tap on the fourth cell of a row in MajorChildView by handing the matching LessonEntity
 * to the hosting NewMajorActivity.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;
import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;

import java.util.List;

class FourthMajorClickListener
        implements View.OnClickListener {
    final MajorChildView widget;
    private final List entities;
    private final int position;

    FourthMajorClickListener(MajorChildView widget, List entities, int position) {
        this.widget = widget;
        this.entities = entities;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Entities are read five per row from the list captured at construction, so row 2 picks
        // index 2*5+3 = 13; the context must be a NewMajorActivity or the cast throws.
        LessonEntity entity = (LessonEntity) entities.get(position * 5 + 3);
        ((NewMajorActivity) widget.context).onMajorChosen(entity);
    }
}
