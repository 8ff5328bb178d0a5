/*
 * A tap on the right year tab makes it the active tab and reloads items for the year in its tag
 * through switchYear.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.view.View;

class RightYearClickListener
        implements View.OnClickListener {
    final CoursewareWidget widget;

    RightYearClickListener(CoursewareWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.switchYear(widget.rightYearView, widget.leftYearView);
    }
}
