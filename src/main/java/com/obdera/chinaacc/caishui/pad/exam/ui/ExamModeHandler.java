/*
 * Continues on the UI thread once loading has finished, and acts only on controller.mode, not on
 * the message. Modes 0, 2, 3 and 4 go to startExam. Mode 1 is a read-only review: analysis is
 * shown, answering is turned off, and the first question is opened.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.lib.widget.ToastUtils;

class ExamModeHandler extends Handler {
    final ExamController controller;

    ExamModeHandler(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // A mode outside 0 to 4 matches no case, so nothing happens.
        switch (controller.mode) {
            case 0:
            case 2:
            case 3:
            case 4:
                controller.startExam();
                break;
            case 1:
                // In review mode the time count, auto-next checkbox and submit button are hidden,
                // and the checkbox is unchecked before it is hidden.
                controller.analysisShown = true;
                controller.answerEnabled = false;
                controller.currentIndex = 0;
                controller.countView.setVisibility(View.INVISIBLE);
                controller.autoNextCheckBox.setChecked(false);
                controller.autoNextCheckBox.setVisibility(View.GONE);
                controller.submitButton.setVisibility(View.GONE);
                // questionIds must be non-null here. An empty list shows a toast and finishes the
                // activity, so get(0) below only runs with at least one question.
                if (!controller.questionIds.isEmpty()) {
                    // A fresh progress tracker is built for review from the paper ids, the
                    // question list and the answer records loaded earlier.
                    controller.progressTracker = new QuestionListController(
                            controller.activity,
                            controller.mode,
                            controller,
                            controller.activity.paper.getPaperId(),
                            controller.activity.paper.getPaperViewId(),
                            controller.questionIds,
                            controller.answerRecords
                    );
                    controller.currentQuestionId = controller.questionIds
                            .get(controller.currentIndex);
                    controller
                            .showQuestion(controller.currentQuestionId);
                } else {
                    ToastUtils.show(
                            controller.activity,
                            R.string.exam_no_question_information);
                    controller.activity.finish();
                }
                break;
        }
    }
}
