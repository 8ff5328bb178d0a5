/*
 * A tap on the left year tab makes it the active tab and reloads items for the year in its tag
 * through switchYear.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

class LeftYearClickListener
        implements View.OnClickListener {
    final CoursewareWidget widget;

    LeftYearClickListener(CoursewareWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.switchYear(widget.leftYearView, widget.rightYearView);
    }
}
