/*
 * Click handler that opens the courseware panel: each click calls show() on the CoursewareWidget
 * given at construction, and onClick never uses the stored VideoControlWidget.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final VideoControlWidget widget;
    private final CoursewareWidget coursewareWidget;

    ActionClickListener(VideoControlWidget widget,CoursewareWidget coursewareWidget) {
        this.widget = widget;
        this.coursewareWidget=coursewareWidget;
    }

    @Override
    public void onClick(View v) {
        coursewareWidget.show();
    }
}
