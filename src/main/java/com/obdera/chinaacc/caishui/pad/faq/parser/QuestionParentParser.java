/*
 * Fills the caller's map from the "faqID" object of a question-submission reply and returns that
 * same map.
 */
package com.obdera.chinaacc.caishui.pad.faq.parser;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析提问返回的faqID信息
 * 
 */
public class QuestionParentParser extends BaseParser<Map<String, String>> {

	public static Map<String, String> parse(String json, Map map) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONObject object = jsonObj.getJSONObject("faqID");
			// An object with exactly two keys has no topicID, so parentID is "":
			// {"createTime":"t","faqID":"5"} gives questionID "5" and parentID "". With a third
			// key topicID "3", parentID becomes "3".
			if (object.length() == 2) {
				map.put("parentID", "");
				map.put("createTime", object.getString("createTime"));
				map.put("questionID", object.getString("faqID"));
			} else {
				map.put("createTime", object.getString("createTime"));
				map.put("questionID", object.getString("faqID"));
				map.put("parentID", object.getString("topicID"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Keys already put stay in the caller's map even though null is returned; for example,
			// a missing topicID leaves createTime and questionID set.
			map = null;
		}
		return map;
	}
}
