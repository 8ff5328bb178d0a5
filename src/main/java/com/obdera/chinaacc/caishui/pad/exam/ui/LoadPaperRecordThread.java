/*
 * Runs off the UI thread. It reads the paper's saved answer records and fills
 * controller.questionIds for the current mode; for mode 1 it also fills the scored result ids and
 * results. It then sends the mode to controller.handler so the UI thread takes over. Whenever it
 * finds a non-empty question list, it stamps the paper's ExamPrefs key with today's date.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.exam.task.ExamPrefs;
import com.obdera.lib.util.DateUtil;

import java.util.Date;

class LoadPaperRecordThread extends Thread {
    final ExamController controller;

    LoadPaperRecordThread(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.answerRecords = controller.dataManager
                .getPaperQuestionLocations(controller.activity.paper.getPaperId());
        if (controller.mode == 1) {
            // loadState takes the intent's paperScoreID, or 0 when absent, and selects which
            // stored results are fetched.
            controller.loadState = controller.activity.getIntent()
                    .getIntExtra("paperScoreID", 0);
            controller.questionIds = controller.dataManager
                    .getPaperQuestionIds(Integer.valueOf(controller.activity.paper
                            .getPaperId()).intValue());
            controller.resultIds = controller.dataManager
                    .getPaperQuestionIdsByScore(controller.loadState);
            controller.questionResults = controller.dataManager
                    .getPaperResults(controller.loadState);
            if (controller.questionIds != null
                    && !controller.questionIds.isEmpty()) {
                // Example: paper 12 writes key "paperId-12" with today's formatted date. The write
                // is skipped when the list is null or empty.
                new ExamPrefs(controller.activity).putValue(
                        "paperId-" + controller.activity.paper.getPaperId(),
                        DateUtil.formatDate(new Date()));
            }
            controller.handler.sendEmptyMessage(controller.mode);
        } else {
            // Modes 0, 2, 3 and 4 pick the full paper, undone, error or favourite ids
            // respectively, the last three filtered by the current user id. Any other mode leaves
            // questionIds untouched but still sends the message.
            if (controller.mode == 0) {
                controller.questionIds = controller.dataManager
                        .getPaperQuestionIds(Integer.valueOf(controller.activity.paper
                                .getPaperId()).intValue());
            } else if (controller.mode == 2) {
                controller.questionIds = controller.dataManager
                        .getUndoneQuestionIds(controller.activity.paper.getPaperId() + "",
                                PageExtra.getUid());
            } else if (controller.mode == 3) {
                controller.questionIds = controller.dataManager
                        .getErrorQuestionIds(controller.activity.paper.getPaperId() + "",
                                PageExtra.getUid());
            } else if (controller.mode == 4) {
                controller.questionIds = controller.dataManager
                        .getFavQuestionIds(controller.activity.paper.getPaperId() + "",
                                PageExtra.getUid());
            }
            if (controller.questionIds != null
                    && !controller.questionIds.isEmpty()) {
                new ExamPrefs(controller.activity).putValue(
                        "paperId-" + controller.activity.paper.getPaperId(),
                        DateUtil.formatDate(new Date()));
            }
            controller.handler.sendEmptyMessage(controller.mode);
        }
    }
}
