/*
 * Runs off the UI thread when an exam screen opens. It reads the saved answer records, then for
 * each controller.mode picks the question ids. It then either sends the mode to controller.handler
 * for the UI thread or calls activity.loadQuestions() to fetch from the server, exactly one of the
 * two per known mode. Modes 0, 2, 3 and 4 enable answering and hide analysis, while mode 1 leaves
 * those flags as they were. An unknown mode does nothing beyond reading the records.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.exam.task.ExamPrefs;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.NetworkUtils;

class LoadPaperThread extends Thread {
    final ExamController controller;

    LoadPaperThread(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.answerRecords = controller.dataManager
                .getPaperQuestionLocations(controller.activity.paper.getPaperId());
        switch (controller.mode) {
            case 0:
                controller.analysisShown = false;
                controller.answerEnabled = true;
                // Starting a full paper clears the paper's date stamp and stores this centre and
                // paper view under a per-user, per-subject key. Example: user 7, subject 3 gives
                // key "lastExam-7-3" with value "centerId-paperViewId".
                new ExamPrefs(controller.activity).removeValue("paperId-"
                        + controller.activity.paper.getPaperId());
                new ExamPrefs(controller.activity).putValue("lastExam-"
                                + PageExtra.getUid() + "-" + PageExtra.getSubjectId(),
                        controller.activity.center.getCenterId() + "-"
                                + controller.activity.paper.getPaperViewId());
                controller.questionIds = controller.dataManager
                        .getPaperQuestionIds(Integer.valueOf(controller.activity.paper
                                .getPaperId()).intValue());
                // Download from the server when online and the local data is outdated or missing
                if (NetworkUtils.isConnected(controller.activity)
                        && (DataLoadChecker
                                .needsUpdate(1,
                                        AppConfig
                                                .getInstance()
                                                .getProperties()
                                                .getProperty(
                                                        "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
                                                + controller.activity.paper
                                                .getPaperViewId()) || controller.questionIds
                                .isEmpty())) {
                    // Reached when the device is online and either the freshness check on this
                    // paper view's info URL reports an update or no questions are stored locally.
                    // No message is sent from this branch.
                    controller.activity.loadQuestions();
                } else {
                    controller.handler
                            .sendEmptyMessage(controller.mode);
                }
                break;
            case 1:
                // Review mode prefers lists passed in the intent. Only when questionIds is absent
                // does it fall back to the database by paperScoreID, default 0, which also
                // replaces resultIds and questionResults.
                controller.questionIds = controller.activity.getIntent()
                        .getStringArrayListExtra(
                                "questionIds");
                controller.resultIds = controller.activity.getIntent()
                        .getStringArrayListExtra("doneQuestionIds");
                controller.questionResults = controller.activity
                        .getIntent().getParcelableArrayListExtra(
                                "questionResults");
                if (controller.questionIds == null) {
                    controller.loadState = controller.activity
                            .getIntent().getIntExtra(
                                    "paperScoreID", 0);
                    controller.questionIds = controller.dataManager
                            .getPaperQuestionIds(Integer.valueOf(
                                    controller.activity.paper
                                            .getPaperId()).intValue());
                    controller.resultIds = controller.dataManager
                            .getPaperQuestionIdsByScore(controller.loadState);
                    controller.questionResults = controller.dataManager
                            .getPaperResults(controller.loadState);
                }
                // questionIds must be non-null by this point. When offline, or when questions are
                // already in hand, the UI continues with what was loaded, even an empty list. Only
                // an online device with an empty list triggers a server load, and modes 2 to 4
                // follow the same rule.
                if (!NetworkUtils.isConnected(controller.activity)
                        || !controller.questionIds.isEmpty()) {
                    controller.handler
                            .sendEmptyMessage(controller.mode);
                } else {
                    controller.activity.loadQuestions();
                }
                break;
            case 2:
                controller.analysisShown = false;
                controller.answerEnabled = true;
                controller.questionIds = controller.dataManager
                        .getUndoneQuestionIds(controller.activity.paper.getPaperId() + "",
                                PageExtra.getUid());
                if (!NetworkUtils.isConnected(controller.activity)
                        || !controller.questionIds.isEmpty()) {
                    controller.handler
                            .sendEmptyMessage(controller.mode);
                } else {
                    controller.activity.loadQuestions();
                }
                break;
            case 3:
                controller.analysisShown = false;
                controller.answerEnabled = true;
                controller.questionIds = controller.dataManager
                        .getErrorQuestionIds(controller.activity.paper.getPaperId() + "",
                                PageExtra.getUid());
                if (!NetworkUtils.isConnected(controller.activity)
                        || !controller.questionIds.isEmpty()) {
                    controller.handler
                            .sendEmptyMessage(controller.mode);
                } else {
                    controller.activity.loadQuestions();
                }
                break;
            case 4:
                controller.analysisShown = false;
                controller.answerEnabled = true;
                controller.questionIds = controller.dataManager
                        .getFavQuestionIds(controller.activity.paper.getPaperId() + "",
                                PageExtra.getUid());
                if (!NetworkUtils.isConnected(controller.activity)
                        || !controller.questionIds.isEmpty()) {
                    controller.handler
                            .sendEmptyMessage(controller.mode);
                } else {
                    controller.activity.loadQuestions();
                }
                break;
        }
    }
}
