/*
 * Turns a reply JSON into a list of Answer objects by walking its "sonFaqList" array and copying
 * id, text, time, answerer name and, when present, score from each element. A missing array, or a
 * missing required key in any element, makes the method return null instead of a partial list.
 */
package com.obdera.chinaacc.caishui.pad.faq.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.caishui.pad.faq.model.Answer;

public class AnswerListParser extends BaseParser<List<Answer>> {

	public List<Answer> parse(String json) {
		List<Answer> result = new ArrayList<Answer>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.getJSONArray("sonFaqList");
			for (int i = 0; i < array.length(); i++) {
				Answer answer = new Answer();
				JSONObject jObj = (JSONObject) array.opt(i);
				answer.setFaqId(jObj.getInt("faqID"));
				answer.setAnswer(jObj.getString("answer"));
				answer.setAnswerTime(jObj.getString("answerTime"));
				answer.setAnswererName(jObj.getString("answererName"));
				// faqScore is optional: when it is absent the default 0 stays, an empty or literal
				// "null" value also gives 0, and "4" gives 4.
				if (jObj.has("faqScore")) {
					String faqScore = jObj.getString("faqScore");
					if (faqScore != null && !"".equals(faqScore)
							&& !"null".equals(faqScore)) {
						answer.setFaqScore(Integer.valueOf(faqScore));
					} else {
						answer.setFaqScore(0);
					}
				}
				result.add(answer);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any earlier answers are dropped, so callers must test for null before using the
			// list.
			result = null;
		}
		return result;
	}
}
