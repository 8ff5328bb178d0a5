/*
 * Message handler for the tutoring chooser: message 22 reloads majorCache from courseService and
 * redraws the majors, and every other what value is ignored.
 */
package com.obdera.chinaacc.caishui.pad.shopping.ui;

import android.os.Handler;
import android.os.Message;

class TutorHandler extends Handler {
    final ChooseTutoringActivty activity;

    TutorHandler(ChooseTutoringActivty choosetutoringactivty) {
        activity = choosetutoringactivty;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

        default:
            break;
        case 22:
            activity.majorCache = activity.courseService.loadMajors();
            activity.showMajors();
            break;
        }
    }
}
