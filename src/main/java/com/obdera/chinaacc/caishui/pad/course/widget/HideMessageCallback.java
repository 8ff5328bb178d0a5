/*
 * Handler callback behind the delayed hide: any message slides the courseware panel out and is
 * reported as handled.
 */
package com.obdera.chinaacc.caishui.pad.course.widget;

import android.os.Handler;
import android.os.Message;

class HideMessageCallback
        implements Handler.Callback {
    final CoursewareWidget widget;

    HideMessageCallback(CoursewareWidget widget) {
        this.widget = widget;
    }

    @Override
    public boolean handleMessage(Message msg) {
        widget.animateOut();
        return true;
    }
}
