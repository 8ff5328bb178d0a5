/*
 * Handler with default message handling that only keeps a reference to the controller.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;

class ExamTimerHandler extends Handler {
    final ExamController controller;

    ExamTimerHandler(ExamController controller) {
        this.controller = controller;
    }
}
