/*
 * Keeps the progress tracker's selected mark for the current question in step with whether the
 * answer text is empty. It calls setSelected only when the text crosses between empty and
 * non-empty.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.text.Editable;
import android.text.TextWatcher;

class AnswerTextWatcher implements TextWatcher {
    /**
     * Holds whether the text was non-empty at the last change, so setSelected fires once per
     * transition rather than on every keystroke.
     */
    boolean wasNonEmpty;
    final ExamController controller;

    AnswerTextWatcher(ExamController controller) {
        this.controller = controller;
        wasNonEmpty = false;
    }

    @Override
    public void onTextChanged(CharSequence text, int start,
                              int lengthBefore, int lengthAfter) {
        // The whole text length decides, so deleting part of the text keeps the flag set.
        if (wasNonEmpty && text.length() == 0) {
            wasNonEmpty = false;
            controller.progressTracker
                    .setSelected(controller.currentQuestionId, false);
        } else if (!wasNonEmpty && text.length() > 0) {
            wasNonEmpty = true;
            controller.progressTracker
                    .setSelected(controller.currentQuestionId, true);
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
