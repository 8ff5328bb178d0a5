/*
 * Grades a finished paper on its own thread and opens the result screen. For each choice question
 * with a selection, the option indices are sorted, mapped to option values and checked by the data
 * manager, and the scores are summed. In one database transaction, mode 0 also stores a paper
 * score row and each result; in any mode, wrong answers are recorded, each answered question is
 * marked done, and fill answers are added with score 0. It may then upload scores, and it starts
 * ExamActivity with cmd 1 and all the lists before finishing the exam screen.
 */
package com.obdera.chinaacc.caishui.pad.exam.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.exam.entity.QuestionResult;
import com.obdera.chinaacc.caishui.pad.exam.task.PaperScoreSubmitter;
import com.obdera.frame.task.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 提交做题结果的线程，从本地数据生成对应的结果数据
 */
class SubmitResultThread extends Thread {
    final ExamController controller;

    SubmitResultThread(ExamController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ArrayList<QuestionResult> resultList = new ArrayList<QuestionResult>();

        ArrayList<String> doneQuestionIds = new ArrayList<String>();
        ArrayList<String> errorQuestionIds = new ArrayList<String>();
        ArrayList<String> rightQuestionIds = new ArrayList<String>();

        float totalScore = 0;

        // 选择题的答案和对应的分数
        Iterator<Entry<String, ArrayList<Integer>>> iterator = controller.answeredOptions.entrySet().iterator();

        while (iterator.hasNext()) {

            Entry<String, ArrayList<Integer>> entry = iterator.next();
            ArrayList<Integer> values = entry.getValue();

            // Questions with an empty selection list are skipped and not counted as done.
            if (!values.isEmpty()) {
                String questionId = entry.getKey();

                StringBuffer buffer = new StringBuffer();
                // 先对答案排序
                Collections.sort(values);

                for (int i : values) {
                    // 将对应选项转换成实际的答案数据
                    String abc = controller.dataManager.getOptionValue(questionId, i);
                    buffer.append(abc);
                }
                String answer = buffer.toString();

                // 检查答案
                QuestionResult result = controller.dataManager.checkAnswer(questionId, answer);
                // setAnswer holds the question id and setCorrectAnswer holds the given answer, and
                // the code below reads them back that way through getAnswer and getCorrectAnswer.
                result.setAnswer(questionId);
                result.setCorrectAnswer(answer);

                try {
                    // The result's content holds its score; a value that cannot be parsed is
                    // logged and adds nothing.
                    totalScore += Float.parseFloat(result.getContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resultList.add(result);

                doneQuestionIds.add(questionId);
            }

        }

        // 记录本地数据库
        int paperScore = controller.dataManager.getPaperTotalScore(controller.activity.paper.getPaperId());

        // 在一个事务中写入
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance().getDatabase();
        sqLiteDatabase.beginTransaction();

        if (controller.mode == 0) {
            // The return value of the insert becomes loadState; in other modes loadState keeps its
            // earlier value. Either way it is set as each result's index and passed on as
            // paperScoreID.
            controller.loadState = controller.dataManager.insertPaperScore(controller.activity.center.getSiteCourseId(),
                    paperScore, controller.activity.paper.getPaperViewId(), PageExtra.getUid(), totalScore,
                    controller.elapsedSeconds);

        }

        for (int i = 0; i < resultList.size(); i++) {

            QuestionResult result = resultList.get(i);

            resultList.get(i).setIndex(controller.loadState);
            if (controller.mode == 0) {
                controller.dataManager.saveQuestionResult(resultList.get(i));
            }

            // A positive time counts as right; any other value writes an error record with the
            // question id and the given answer.
            if (resultList.get(i).getTime() > 0) {
                rightQuestionIds.add(result.getAnswer());
            } else {
                controller.dataManager.insertQuestionError(controller.activity.center.getSiteCourseId(),
                        controller.activity.paper.getChapterId(), controller.activity.paper.getPaperViewId(),
                        result.getAnswer(), result.getCorrectAnswer(), PageExtra.getUid());
                errorQuestionIds.add(result.getAnswer());
            }

            // 记录已做题目
            controller.dataManager.saveDoneQuestion(controller.activity.paper.getPaperViewId(), PageExtra.getUid(),
                    result.getAnswer(), result.getTime());

        }

        // 其他作答的题目，分数记为0
        Iterator<Entry<String, String>> it = controller.fillAnswers.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            QuestionResult result = new QuestionResult();
            result.setAnswer(entry.getKey());
            // These are added after the right/wrong loop, so they count as done but go into
            // neither list.
            result.setTime(2);
            result.setContent("0");
            result.setCorrectAnswer(entry.getValue());
            result.setIndex(controller.loadState);
            if (controller.mode == 0) {
                controller.dataManager.saveQuestionResult(result);
            }
            resultList.add(result);
            doneQuestionIds.add(entry.getKey());

            // 记录已做题目
            controller.dataManager.saveDoneQuestion(controller.activity.paper.getPaperViewId(), PageExtra.getUid(),
                    result.getAnswer(), result.getTime());

        }

        // Success is marked before the transaction ends, so all the writes above commit together.
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();

        // Scores are uploaded only for a logged-in user with a bought course; the local records
        // are written either way.
        if (PageExtra.isLogin() && PageExtra.isBuy()) {
            // 上传考试结果
            PaperScoreSubmitter submitter = new PaperScoreSubmitter(controller.activity);
            submitter.submitPaperScores(PageExtra.getUid());
        }

        // 跳转到答题结果页面
        // 同时传递题目列表和对应的题目结果
        Intent intent = new Intent(controller.activity, ExamActivity.class);

        intent.putExtra("center", controller.activity.center);
        intent.putExtra("paper", controller.activity.paper);

        intent.putExtra("siteCourseId", controller.activity.center.getSiteCourseId());
        intent.putExtra("paperViewId", controller.activity.paper.getPaperViewId());
        intent.putExtra("paperId", controller.activity.paper.getPaperId());
        intent.putExtra("paperScoreID", controller.loadState);
        intent.putStringArrayListExtra("questionIds", controller.questionIds);
        intent.putParcelableArrayListExtra("questionResults", resultList);
        intent.putStringArrayListExtra("doneQuestionIds", doneQuestionIds);
        intent.putStringArrayListExtra("errorQuestionIds", errorQuestionIds);
        intent.putStringArrayListExtra("rightQuestionIds", rightQuestionIds);
        intent.putExtra("totalScore", "" + totalScore);
        intent.putExtra("useTime", controller.elapsedSeconds);
        intent.putExtra("doneNums", doneQuestionIds.size());
        // cmd 1 opens ExamActivity as a result view, where the back key closes it directly;
        // cmd_record carries the mode.
        intent.putExtra("cmd", 1);
        intent.putExtra("cmd_record", controller.mode);

        String paperName = controller.activity.getIntent().getStringExtra("paperName");
        String centerName = controller.activity.getIntent().getStringExtra("centerName");
        intent.putExtra("paperName", paperName);
        intent.putExtra("centerName", centerName);
        controller.activity.startActivity(intent);
        // The dialog is closed and the answering screen finished, so back from the results does
        // not return to it.
        controller.loadingDialog.cancel();
        controller.activity.finish();
    }
}
