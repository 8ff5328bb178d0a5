/*
 * Click handler for the first subject type: it stores 1 in the chapter adapter's static pageIndex,
 * then asks the SubjectActivity to toggle the clicked subject's group.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.course.adapter.CourseChapterExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;

class SubjectTypeClick1 implements View.OnClickListener {
    final SubjectGroupView holder;
    private final Subject subject;
    private final int subjectIndex;

    SubjectTypeClick1(SubjectGroupView holder, int index, Subject subject) {
        this.holder = holder;
        this.subjectIndex = index;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        // pageIndex is static and shared by all instances, so the last tab clicked wins;
        // holder.context must be a SubjectActivity or the cast throws.
        CourseChapterExpandableAdapter.pageIndex=1;
        ((SubjectActivity) holder.context).toggleSubjectGroup(subjectIndex, subject);
    }
}
