/*
 * Adds one second to elapsedSeconds, shows it formatted on useTimeView and reposts itself a second
 * later. It keeps ticking until removed from timerHandler.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

class TimerTickRunnable implements Runnable {
    final ExamController controller;

    TimerTickRunnable(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.elapsedSeconds += 1;
        controller.useTimeView
                .setText(ExamActivity.formatClock(controller.elapsedSeconds));
        controller.timerHandler.postDelayed(this, 1000);
    }
}
