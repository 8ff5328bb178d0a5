/*
 * Listens to the exam question list and closes the soft keyboard as soon as any scroll starts. It
 * reaches the input method service through the controller's activity.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Hides the soft keyboard of the fill-in answer once the question list starts to scroll.
 */
class ExamScrollListener implements AbsListView.OnScrollListener {
    final ExamController controller;

    ExamScrollListener(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both touch scrolling and flinging count. Returning to idle does nothing, so the keyboard
        // is not reopened.
        if (scrollState != SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) controller.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the list's window token, which belongs to the same window as the answer field
            // that holds the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
