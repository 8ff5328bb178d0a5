/*
 * Builds FAQ service request URLs and form parameter maps, each signed by a pkey made from
 * EncryptUtil.encrypt over a fixed-order concatenation of request values, the instance's timestamp
 * and the domain key. The base address is the "faqapi" property and each endpoint adds its own
 * property suffix. The fetch, update and score methods fill the shared params map and pass it to
 * StringUtils.buildUrl, while the buildXxxParams methods return fresh maps instead.
 */
package com.obdera.chinaacc.caishui.pad.faq.support;

import com.obdera.chinaacc.caishui.pad.faq.model.Question;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.EncryptUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtils;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FaqRequestBuilder {
    /**
     * Shared by the URL-building methods and never cleared, so keys put by one call stay in the
     * URL of any later call on the same instance.
     */
    private Map<String, String> params = new HashMap();
    /**
     * Read once per instance; if the domain matches nothing it is null, and StringBuilder.append
     * then adds the text "null" to each signed value.
     */
    private String domainKey = DomainConfig.getDomainKey();
    /**
     * 网络请求接口基地址
     */
    private String baseUrl = AppConfig.getInstance().getProperties().getProperty("faqapi");
    private String timestamp;
    private String nonce;
    /**
     * 平台来源
     */
    private String platformSource = "1";

    /**
     * Timestamp and nonce are fixed here, so every request built from one instance carries the
     * same ptime/time and random values.
     */
    public FaqRequestBuilder() {
        timestamp = DateUtil.formatDateTime(new Date());
        // Random.nextLong can be negative, so the nonce may start with a minus sign.
        nonce = String.valueOf(new Random().nextLong());
    }

    /**
     * Builds the question-list URL. When not updating and the list is not empty, it pages from
     * the last item's create time and FAQ id.
     */
    public String fetchQuestionList(String userName, List<Question> questionList,
            boolean update, int updateOrMoreCount, String siteCourseID) {
        int lastIndex = questionList.size() - 1;
        // An empty list gives -1, which skips the paging keys.
        if (lastIndex >= 0 && !update) {
            String updateTime = questionList.get(lastIndex).getCreateTime();
            String updateFaqID = new StringBuilder(String.valueOf(questionList.get(lastIndex).getQuestionId())).toString();
            // When update is true these keys are not put, though values left by an earlier call on
            // the same instance would remain.
            params.put("updateTime", updateTime);
            params.put("updateFaqID", updateFaqID);
        }
        params.put("uid", userName);
        params.put("siteCourseID", siteCourseID);
        params.put("count", new StringBuilder(String.valueOf(updateOrMoreCount)).toString());
        // The signed value is userName + siteCourseID + timestamp + domainKey in that order; any
        // change to the order or inputs changes the pkey.
        params.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(userName)).append(siteCourseID)
                .append(timestamp).append(domainKey).toString()));
        params.put("ptime", timestamp);
        params.put("faqIDs", "");
        params.put("noAnswerfaqIDs", "");
        params.put("platformSource", platformSource);
        params.put("random", nonce);

        String urlSuffix = AppConfig.getInstance().getProperties().getProperty("FAQ_COURSE_QUELIST_INTERFACE");
        return StringUtils.buildUrl(baseUrl + urlSuffix, params);
    }

    public String updateFaqList(String userName, Question question) {
        // For question id 42 this builds {"42":""}, which is URL-encoded with the platform default
        // charset before going into the map.
        String faqStr = "{\"" + question.getQuestionId() + "\":\"\"}";
        params.put("faqStr", URLEncoder.encode(faqStr));
        params.put("time", timestamp);
        // This pkey signs only the timestamp and domain key, the same form used by saveScore and
        // buildPictureUrl.
        params.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(timestamp)).append(domainKey).toString()));
        params.put("random", nonce);
        params.put("uid", userName);

        String updUrlSuffix = AppConfig.getInstance().getProperties().getProperty("FAQ_UPD_FAQLIST_INTERFACE");
        return StringUtils.buildUrl(baseUrl + updUrlSuffix, params);
    }

    public String saveScore(String userName, Question question, int score) {
        params.put("time", timestamp);
        params.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(timestamp)).append(domainKey).toString()));
        params.put("uid", userName);
        params.put("faqID", new StringBuilder(String.valueOf(question.getQuestionId())).toString());
        params.put("boardID", new StringBuilder(String.valueOf(question.getBoardId())).toString());
        params.put("score", new StringBuilder(String.valueOf(score)).toString());
        params.put("random", nonce);

        String saveScoreUrl = AppConfig.getInstance().getProperties().getProperty("FAQ_SAVE_SCORE_INTERFACE");
        return StringUtils.buildUrl(baseUrl + saveScoreUrl, params);
    }

    public String fetchCategoryList(String boardId) {
        params.put("boardID", boardId);
        params.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(boardId)).append(timestamp)
                .append(domainKey).toString()));
        params.put("ptime", timestamp);
        params.put("random", nonce);

        String urlSuffix = AppConfig.getInstance().getProperties().getProperty("FAQ_COURSE_CATEGORY_LIST_INTERFACE");
        return StringUtils.buildUrl(baseUrl + urlSuffix, params);
    }

    public String fetchQuestionListById(String userName, List<Question> questionList,
            boolean selectFoot, int queryCount, String siteCourseID, String qNO) {
        params.put("siteCourseID", siteCourseID);
        params.put("QNo", qNO);
        // The empty updateTime put here is replaced below by the paging value.
        params.put("updateTime", "");
        params.put("ptime", timestamp);
        params.put("count", new StringBuilder(String.valueOf(queryCount)).toString());
        params.put("faqIDs", "");
        params.put("noAnswerfaqIDs", "");
        params.put("platformSource", platformSource);
        params.put("userName", userName);
        params.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(siteCourseID)).append(qNO).append(timestamp)
                .append(domainKey).toString()));

        String updateTime = "";
        String updateFaqID = "";
        // Paging here runs when selectFoot is true, the opposite sense of the update flag in
        // fetchQuestionList; otherwise both paging keys are sent empty.
        if (questionList.size() > 0 && selectFoot) {
            updateTime = questionList.get(questionList.size() - 1)
                    .getCreateTime();
            updateFaqID = new StringBuilder(String.valueOf(questionList.get(questionList.size() - 1)
                    .getQuestionId())).toString();
        }
        params.put("updateTime", updateTime);
        params.put("updateFaqID", updateFaqID);
        params.put("random", nonce);

        String urlSuffix = AppConfig.getInstance().getProperties().getProperty("FAQ_GET_QUELIST_BYID_INTERFACE");
        return StringUtils.buildUrl(baseUrl + urlSuffix, params);
    }

    public String fetchUserQuestionListById(String userID, String userName,
            List<Question> questionList, boolean selectFoot, int queryCount, String siteCourseID,
            String qNO, String jyUrl) {
        params.put("siteCourseID", siteCourseID);
        params.put("QNo", qNO);
        // getCategoryId("200") is appended as its int text, for example 3 for the delta domain.
        params.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(userID)).append(siteCourseID)
                .append(qNO).append(DomainConfig.getCategoryId("200")).append(timestamp)
                .append(domainKey).toString()));
        params.put("ptime", timestamp);
        params.put("userName", userName);
        params.put("categoryID", new StringBuilder(String.valueOf(DomainConfig.getCategoryId("200"))).toString());
        params.put("uid", userID);
        params.put("Jy_url", jyUrl);
        params.put("platformSource", platformSource);
        // This put replaces the pkey above, so the URL is signed with siteCourseID + qNO +
        // timestamp + domainKey only, without userID or the category id.
        params.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(siteCourseID)).append(qNO)
                .append(timestamp).append(domainKey).toString()));

        String updateTime = "";
        String updateFaqID = "";
        if (questionList.size() > 0 && selectFoot) {
            updateTime = questionList.get(questionList.size() - 1)
                    .getCreateTime();
            updateFaqID = new StringBuilder(String.valueOf(questionList.get(questionList.size() - 1)
                    .getQuestionId())).toString();
        }
        params.put("updateTime", updateTime);
        params.put("updateFaqID", updateFaqID);
        params.put("random", nonce);

        String urlSuffix = AppConfig.getInstance().getProperties().getProperty("FAQ_GET_QUELIST_BYID_INTERFACE");
        return StringUtils.buildUrl(baseUrl + urlSuffix, params);
    }

    /**
     * Signs the raw timestamp but sends it with spaces written as %20; pkey itself is appended
     * without further encoding, and the shared params map is not used.
     */
    public String buildPictureUrl() {
        String pkey = EncryptUtil.encrypt(new StringBuilder(String.valueOf(timestamp)).append(domainKey).toString());

        String time = timestamp.replace(" ", "%20");
        String prefix = AppConfig.getInstance().getProperties().getProperty("FAQ_PICTURE_URL_INTERFACE");
        return baseUrl + prefix + "?pkey=" + pkey + "&time=" + time;
    }

    /**
     * Returns the bare endpoint with no query string; the same holds for the two save URLs below.
     */
    public String buildSaveQuestionUrl() {
        String prefix = AppConfig.getInstance().getProperties().getProperty("FAQ_SAVE_QUESTION_FAQ_INTERFACE");
        return baseUrl + prefix;
    }

    public String buildSaveLectureUrl() {
        String prefix = AppConfig.getInstance().getProperties().getProperty("FAQ_SAVE_FAQ_LECTURE_INTERFACE");
        return baseUrl + prefix;
    }

    public String buildSaveFaqUrl() {
        String prefix = AppConfig.getInstance().getProperties().getProperty("FAQ_SAVE_FAQ_INTERFACE");
        return baseUrl + prefix;
    }

    public HashMap<String, String> buildQuestionParams(String userID, String userName, Question question) {
        // Uses a new map, so it neither reads nor changes the shared params.
        HashMap<String, String> param = new HashMap();
        // Unlike the URL methods, the pkey here signs the %20-escaped timestamp, and the escaped
        // form is also what goes into time.
        String ptime = timestamp.replace(" ", "%20");
        param.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(ptime)).append(domainKey).toString()));
        param.put("time", ptime);
        param.put("uid", userID);
        // The question getters used here must yield strings, since they go straight into a String
        // map.
        param.put("categoryID", question.getCategoryId());
        param.put("userName", userName);
        param.put("boardID", question.getBoardId());
        param.put("topicID", question.getTopicId());
        param.put("content", question.getContent());
        param.put("title", question.getTitle());
        param.put("random", nonce);
        return param;
    }

    public HashMap<String, String> buildQuestionListParams(String userID, String userName, int count,
            String siteCourseID, String qNO) {
        HashMap<String, String> param = new HashMap();
        param.put("siteCourseID", siteCourseID);
        param.put("QNo", qNO);
        param.put("updateTime", "");
        param.put("ptime", timestamp);
        param.put("count", new StringBuilder(String.valueOf(count)).toString());
        param.put("faqIDs", "");
        param.put("noAnswerfaqIDs", "");
        param.put("platformSource", platformSource);
        param.put("userName", userName);
        param.put("uid", userID);
        // Uses category "200" and the same signed order as the first pkey in
        // fetchUserQuestionListById: userID, siteCourseID, qNO, category id, timestamp, domainKey.
        param.put("categoryID", new StringBuilder(String.valueOf(DomainConfig.getCategoryId("200"))).toString());
        param.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(userID)).append(siteCourseID).append(qNO)
                .append(DomainConfig.getCategoryId("200")).append(timestamp)
                .append(domainKey).toString()));
        param.put("random", nonce);
        return param;
    }

    public HashMap<String, String> buildLectureParams(String userID, String userName,
            String siteCourseID, String QNo, String jyURL, String lecFromStr) {
        HashMap<String, String> param = new HashMap();
        param.put("siteCourseID", siteCourseID);
        param.put("QNo", QNo);

        // Same signed order as the list params but with category "100"; for the delta domain that
        // is 2, while charlie gives 26 for either code.
        param.put("pkey", EncryptUtil.encrypt(new StringBuilder(String.valueOf(userID)).append(siteCourseID).append(QNo)
                .append(DomainConfig.getCategoryId("100")).append(timestamp)
                .append(domainKey).toString()));
        param.put("ptime", timestamp);
        param.put("userName", userName);
        param.put("categoryID", new StringBuilder(String.valueOf(DomainConfig.getCategoryId("100"))).toString());
        param.put("uid", userID);
        param.put("Jy_url", jyURL);
        param.put("platformSource", platformSource);
        param.put("lecFromStr", lecFromStr);
        param.put("random", nonce);
        return param;
    }
}
