/*
 * Builds Question objects from the "queList" array, copying the same fields as
 * MyQuestionListParser and blanking a literal "null" source or answerer name. The method returns
 * null when "queList" is absent and an empty list when the body cannot be parsed. A failure
 * partway through returns the questions built before that element.
 */
package com.obdera.chinaacc.caishui.pad.faq.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.chinaacc.caishui.pad.faq.model.Question;

public class QuestionListParser extends BaseParser<List<Question>>{
	public List<Question> parse(String json) {
		List<Question> result = new ArrayList<Question>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.optJSONArray("queList");
			if (array == null) {
				result = null;
			} else {
				for (int i = 0; i < array.length(); i++) {
					Question faqInfo = new Question();
					JSONObject jObj = array.optJSONObject(i);
					faqInfo.setAnswered(jObj.getInt("isAnswer"));
					faqInfo.setQuestionId(jObj.getInt("faqID"));
					faqInfo.setBoardId(jObj.getString("boardID"));
					faqInfo.setTitle(jObj.getString("title"));
					faqInfo.setCreateTime(jObj.getString("createTime"));
					faqInfo.setMajorId(jObj.getString("majorID"));
					faqInfo.setContent(jObj.getString("content"));
					faqInfo.setTopicId(jObj.getString("topicID"));
					faqInfo.setCategoryId(jObj.getString("categoryID"));
					// A missing "source" key throws here; the catch below then ends the loop,
					// keeping the questions built before this element.
					if (jObj.getString("source").equals("null")) {
						faqInfo.setSource("");
					} else {
						faqInfo.setSource(jObj.getString("source"));
					}
					if (jObj.getString("answererName").equals("null")) {
						faqInfo.setAnswererName("");
					} else {
						faqInfo.setAnswererName(jObj.getString("answererName"));
					}
					result.add(faqInfo);
				}
			}
		} catch (Exception e) {
			// Catches any Exception, so a bad element never reaches the caller; it only shortens
			// the returned list.
			e.printStackTrace();
		}
		return result;
	}

}
