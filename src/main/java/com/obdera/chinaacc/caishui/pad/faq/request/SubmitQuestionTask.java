/*
 * Sends a first-level question to the server in the background. Back on the UI thread, it records
 * the outcome both as a handler message and in the local faq_question table. The request goes to
 * one of three endpoints: save-FAQ when no parameter map is given, the lecture endpoint when the
 * map has Jy_url, and question save otherwise. A successful reply puts the server's question id,
 * parent topic id and creation time into the question and marks it submitted. A failure strips any
 * appended image markup and keeps the question as a draft with status 0. In every case the
 * question is then saved through QuestionDao.replaceQuestion under the current user's id.
 */
package com.obdera.chinaacc.caishui.pad.faq.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.parser.QuestionParentParser;
import com.obdera.chinaacc.caishui.pad.faq.support.FaqRequestBuilder;
import com.obdera.chinaacc.caishui.pad.faq.support.HttpUtil;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交一级问题
 */
public class SubmitQuestionTask extends
        AsyncTask<Map<String, String>, String, String> {
    /**
     * Holds the map that was posted and, after a reply containing faqID, the map returned by
     * QuestionParentParser. Package-visible.
     */
    Map<String, String> params;
    private Question question;
    private Context context;
    private Handler handler;

    public SubmitQuestionTask(Context context, Handler handler, Question question) {
        this.handler = handler;
        this.context = context;
        this.question = question;
    }

    @Override
    protected String doInBackground(Map<String, String>... params) {
        return submitInBackground(params);
    }

    /**
     * With no caller map, parameters are built from the current user (id and name) and sent to the
     * save-FAQ URL. Otherwise the caller's map is updated in place with content and title, and a
     * non-null Jy_url sends it to the lecture endpoint instead.
     */
    protected String submitInBackground(Map<String, String>... params) {
        String request = null;
        // ImageQuestionTask passes a null map when it has none, which lands here.
        if (params == null || params[0] == null) {
            FaqRequestBuilder builder = new FaqRequestBuilder();

            this.params = builder.buildQuestionParams(PageExtra.getUid(),
                    PageExtra.getUserName(), question);
            String url = builder.buildSaveFaqUrl();
            request = HttpUtil.post(url, this.params, "utf-8");
        } else {
            this.params = params[0];
            // The caller's map is changed in place, so content and title always match the
            // question, including any image tag that ImageQuestionTask appended.
            this.params.put("content", question.getContent());
            this.params.put("title", question.getTitle());
            if (this.params.get("Jy_url") != null) {
                FaqRequestBuilder builder = new FaqRequestBuilder();
                String url = builder.buildSaveLectureUrl();
                LogUtil.info("submit_play_url = ", StringUtils.buildUrl(url, this.params));
                request = HttpUtil.post(url, this.params, "utf-8");
            } else {
                FaqRequestBuilder builder = new FaqRequestBuilder();
                String url = builder.buildSaveQuestionUrl();
                request = HttpUtil.post(url, this.params,
                        "utf-8");
            }

        }
        return request;
    }

    @Override
    protected void onPostExecute(String result) {

        handleResponse(result);

    }

    protected void handleResponse(String result) {
        // A null result, or any text containing "msg", is a failure. The content is cut at its
        // first "<", so "Why?<img src="u"/>" becomes "Why?". questionId then takes score, which
        // QuestionDao.queryByUser fills from the local _id.
        if (result == null || result.contains("msg")) {
            String questionContent = question.getContent();
            if (questionContent.contains("<")) {
                questionContent = questionContent.substring(0, questionContent.indexOf("<"));
            }
            question.setContent(questionContent);
            question.setSubmitStatus(0);
            question.setQuestionId(question.getScore());
            question.setCreateTime(question.getCreateTime());
            handler.sendEmptyMessage(STATUS_FAIL);
        } else if (result.contains("{\"faqID\"")) {
            params = QuestionParentParser.parse(result, params);
            question.setTopicId(params.get("parentID"));
            QuestionDao.deleteByUserAndTime(PageExtra.getUid(), question.getCreateTime(), "0");
            question.setCreateTime(params.get("createTime"));
            question.setQuestionId(Integer.parseInt(params.get("questionID")));
            question.setSubmitStatus(1);
            handler.sendEmptyMessage(STATUS_SUCCESS);
        } else {
            // Any other reply is read as plain JSON. A JSONException here counts as failure, and
            // the question is still saved below.
            try {
                JSONObject jsObj = new JSONObject(result);
                // Writes into params, which submitInBackground has set to a non-null map on every
                // path.
                params.put("createTime", jsObj.getString("createTime"));
                params.put("questionID", jsObj.getString("faqID"));
                params.put("parentID", jsObj.getString("topicID"));
                question.setTopicId(params.get("parentID"));
                QuestionDao.deleteByUserAndTime(PageExtra.getUid(), question.getCreateTime(), "0");
                question.setCreateTime(params.get("createTime"));
                question.setQuestionId(Integer.parseInt(params.get("questionID")));
                question.setSubmitStatus(1);
                // The answerer name is cleared only on this plain-JSON path.
                question.setAnswererName("");
                handler.sendEmptyMessage(STATUS_SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(STATUS_FAIL);
            }
        }

        // replaceQuestion reads the user id from userId, so it must be set before saving.
        question.setUserId(PageExtra.getUid());

        QuestionDao.replaceQuestion(question);

        // Called last, after the handler message and the database write.
        super.onPostExecute(result);
    }

    /**
     * Handler message codes. 0 is also the failure code that ImageQuestionTask sends.
     */
    static final int STATUS_FAIL = 0;
    static final int STATUS_SUCCESS = 1;
}
