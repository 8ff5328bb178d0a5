package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tracks whether the fill-in answer is non-empty and updates the answered flag only when that
 * state changes.
 */
class AnswerTextWatcher implements TextWatcher {
    boolean wasNonEmpty;
    final ExamController controller;

    AnswerTextWatcher(ExamController controller) {
        this.controller = controller;
        // The watcher starts out empty, so the first typed character marks the question answered.
        wasNonEmpty = false;
    }

    @Override
    public void onTextChanged(CharSequence text, int start,
                              int lengthBefore, int lengthAfter) {
        // Only lengthAfter is checked, so the flag follows the size of the change rather than the
        // whole text; deleting part of the text also reports 0.
        if (wasNonEmpty && lengthAfter == 0) {
            wasNonEmpty = false;
            // The flag goes to whichever question is current when the text changes.
            controller.progressTracker
                    .setAnswered(controller.currentQuestionId, false);
        } else if (!wasNonEmpty && lengthAfter > 0) {
            wasNonEmpty = true;
            controller.progressTracker
                    .setAnswered(controller.currentQuestionId, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start,
                                  int lengthBefore, int lengthAfter) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
