/*
 * Taps the controller's next-question button whenever any message reaches this handler, whatever
 * the message holds.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;
import android.os.Message;

class ButtonClickHandler extends Handler {
    final ExamController controller;

    ButtonClickHandler(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        controller.nextQuestionButton.performClick();
    }
}
