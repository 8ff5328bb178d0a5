/*
 * Click listener that slides the courseware panel out by calling animateOut on the widget it was
 * built with.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

class CloseClickListener
        implements View.OnClickListener {
    final CoursewareWidget widget;

    CloseClickListener(CoursewareWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.animateOut();
    }
}
