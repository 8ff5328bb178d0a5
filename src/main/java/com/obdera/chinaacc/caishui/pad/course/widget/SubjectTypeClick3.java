/*
 * Click handler for the third subject type: it stores 3 in the chapter adapter's static pageIndex,
 * then has the SubjectActivity toggle the subject's group at subjectIndex.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.course.adapter.CourseChapterExpandableAdapter;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;
import com.obdera.chinaacc.caishui.pad.course.ui.SubjectActivity;

class SubjectTypeClick3 implements View.OnClickListener {
    final SubjectGroupView holder;
    private final Subject subject;
    private final int subjectIndex;

    SubjectTypeClick3(SubjectGroupView holder, int index, Subject subject) {
        this.holder = holder;
        this.subjectIndex = index;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        // pageIndex is one static field for all four handlers, so the last click decides it; a
        // holder context other than SubjectActivity makes the cast throw.
        CourseChapterExpandableAdapter.pageIndex=3;
        ((SubjectActivity) holder.context).toggleSubjectGroup(subjectIndex, subject);

    }
}
