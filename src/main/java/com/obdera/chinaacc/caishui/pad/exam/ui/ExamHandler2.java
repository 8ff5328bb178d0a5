package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;

/**
 * Holds the controller but overrides no message handling.
 */
class ExamHandler2 extends Handler {
    final ExamController controller;

    ExamHandler2(ExamController controller) {
        this.controller = controller;
    }
}
