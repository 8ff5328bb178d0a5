/*
 * Builds Question objects from the "myQueList" array, copying ids, title, time, content and answer
 * flag. The literal text "null" in source or answererName becomes "". The method returns null when
 * the array is absent and an empty list for an unparsable body. If an element fails, only the
 * questions parsed before it are kept.
 */
package com.obdera.chinaacc.caishui.pad.faq.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.chinaacc.caishui.pad.faq.model.Question;

public class MyQuestionListParser extends BaseParser<List<Question>>{
	public List<Question> parse(String json) {
		List<Question> result = new ArrayList<Question>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.optJSONArray("myQueList");
			if (array == null) {
				result = null;
			} else {
				for (int i = 0; i < array.length(); i++) {
					Question faqInfo = new Question();
					
					JSONObject jObj = array.optJSONObject(i);
					// faqID becomes questionId, the same id that Answer.faqId carries for
					// follow-ups.
					faqInfo.setAnswered(jObj.getInt("isAnswer"));
					faqInfo.setQuestionId(jObj.getInt("faqID"));
					faqInfo.setBoardId(jObj.getString("boardID"));
					faqInfo.setTitle(jObj.getString("title"));
					faqInfo.setCreateTime(jObj.getString("createTime"));
					faqInfo.setMajorId(jObj.getString("majorID"));
					faqInfo.setContent(jObj.getString("content"));
					faqInfo.setTopicId(jObj.getString("topicID"));
					faqInfo.setCategoryId(jObj.getString("categoryID"));
					// In org.json, getString throws on a missing key rather than returning null,
					// so in practice this branch tests for the literal "null" that the server
					// sends for empty values.
					if (jObj.getString("source") == null||jObj.getString("source").equals("null")) {
						faqInfo.setSource("");
					} else {
						faqInfo.setSource(jObj.getString("source"));
					}
					if (jObj.getString("answererName") == null||jObj.getString("answererName").equals("null")) {
						faqInfo.setAnswererName("");
					}else {
						faqInfo.setAnswererName(jObj.getString("answererName"));
					}
					result.add(faqInfo);
				}
			}
		} catch (Exception e) {
			// This catches every exception, including a missing key in one element, so parsing
			// stops at that element and returns the questions collected so far.
			e.printStackTrace();
		}
		return result;
	}

}
