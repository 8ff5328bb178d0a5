/*
 * Handles a tap on a subject group header by asking the hosting NewMajorActivity to toggle that
 * group, passing the group position and subject captured at construction.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.course.adapter.CourseMajorExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.ui.NewMajorActivity;

class SubjectGroupClickListener
        implements View.OnClickListener {
    final MajorGroupView widget;
    private final int position;
    private final MajorEntity subject;

    SubjectGroupClickListener(MajorGroupView widget, int groupPosition, MajorEntity entity) {
        this.widget = widget;
        position = groupPosition;
        subject = entity;
    }

    @Override
    public void onClick(View v) {
        // The static pageIndex shared through the adapter is reset to 0 before toggling, whichever
        // group was tapped; the context must be a NewMajorActivity or the cast throws.
        CourseMajorExpandableAdapter.pageIndex = 0;
        ((NewMajorActivity) widget.context).toggleGroup(position, subject);
    }
}
