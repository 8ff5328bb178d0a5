/*
 * Uploads a picture for a question in the background. On success it appends an img tag with the
 * returned address to the question text and starts a SubmitQuestionTask to send the question
 * itself. doInBackground needs two maps: the first is sent with the upload, and the second is kept
 * in params and later passed to the submit task with the new content. The reply is read in one of
 * two ways depending on the configured domain. On any failure the handler gets message 0 and the
 * question is stored locally as unsubmitted through QuestionDao.
 */
package com.obdera.chinaacc.caishui.pad.faq.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinaacc.caishui.pad.faq.dao.QuestionDao;
import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.chinaacc.caishui.pad.faq.parser.CodeMapParser;
import com.obdera.chinaacc.caishui.pad.faq.parser.ResultParser;
import com.obdera.chinaacc.caishui.pad.faq.support.FaqRequestBuilder;
import com.obdera.chinaacc.caishui.pad.faq.support.HttpUtil;
import com.obdera.frame.config.AppConfig;

import java.util.Map;

/**
 * 上传图片一级问题
 */
public class ImageQuestionTask extends
        AsyncTask<Map<String, String>, Void, String> {
    private Question question;
    private String imageUrl;
    private Context context;
    private Handler handler;
    private Map<String, String> params;

    public ImageQuestionTask(Context context, Handler handler, String imageUrl, Question question) {
        this.handler = handler;
        this.imageUrl = imageUrl;
        this.question = question;
        this.context = context;
    }

    @Override
    protected String doInBackground(Map<String, String>... params) {
        return submitInBackground(params);
    }

    protected String submitInBackground(Map<String, String>... params) {
        // At least two maps are required; with fewer, this index throws.
        this.params = params[1];
        FaqRequestBuilder builder = new FaqRequestBuilder();
        String url = builder.buildPictureUrl();
        // handleResponse treats a null result as a failed upload.
        String request = HttpUtil.uploadFile(url, params[0], imageUrl);
        return request;

    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);

    }

    protected void handleResponse(String result) {
        super.onPostExecute(result);
        if (result != null) {
            String domain = AppConfig.getInstance().getProperties()
                    .getProperty("domain");
            // For this domain the reply is a code map. Code "1" carries the image address under
            // "result". Codes "-1" and "0" send handler messages 21 and 22 before the failure
            // path, and any other code, or a reply that does not parse, just fails.
            if (domain.equals("@edu-portal.example")) {
                CodeMapParser parser = new CodeMapParser();
                Map<String, String> response = parser.parse(result);
                if (response != null) {
                    String code = response.get("code");
                    if ("1".equals(code)) {
                        String imgUrl = response.get("result");
                        appendImage(imgUrl);
                    } else if ("-1".equals(code)) {
                        Message message = handler.obtainMessage(21);
                        handler.sendMessage(message);
                        handleFailure();
                    } else if ("0".equals(code)) {
                        Message message = handler.obtainMessage(22);
                        handler.sendMessage(message);
                        handleFailure();
                    } else {
                        handleFailure();
                    }
                } else {
                    handleFailure();
                }
            } else {
                // For other domains ResultParser yields the image address. A null value, or one
                // containing "msg", counts as failure.
                ResultParser parser = new ResultParser();
                String response = parser.parse(result);
                if (response != null && !response.contains("msg")) {
                    appendImage(response);
                } else {
                    handleFailure();
                }
            }
        } else {
            handleFailure();
        }
    }

    private void appendImage(String imgUrl) {
        // String.valueOf turns a null content into the text "null" before the tag. For example,
        // content "Why?" with address u becomes "Why?<img src="u"/>". SubmitQuestionTask cuts this
        // back at the first "<" if the submit fails.
        String content = new StringBuilder(String.valueOf(question.getContent())).append(
                "<img src=\"").append(imgUrl).append("\"/>").toString();
        question.setContent(content);
        // If params is null, the submit task receives a null map and builds its own parameters
        // from the current user.
        if (params != null) {
            params.put("content", content);
        }
        question.setCreateTime(question.getCreateTime());
        new SubmitQuestionTask(context, handler, question).execute(params);
    }

    private void handleFailure() {
        // Each setter here puts back the field's own value, except submitStatus, which is forced
        // to 0. The handler is told about the failure before the draft is rewritten.
        question.setContent(question.getContent());
        question.setSubmitStatus(0);
        question.setUserId(question.getUserId());
        question.setImagePath(question.getImagePath());
        question.setCreateTime(question.getCreateTime());
        Message message = handler.obtainMessage(0);// fail
        handler.sendMessage(message);
        // userId must already hold the user id; the old draft is removed and the question is
        // stored again with submitStatus 0.
        QuestionDao.deleteByUserAndTime(question.getUserId(), question.getCreateTime(), "0");
        QuestionDao.replaceQuestion(question);
    }

}
