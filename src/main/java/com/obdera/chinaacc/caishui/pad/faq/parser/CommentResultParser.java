/*
 * Turns an evaluation reply into text: a present "updateTime" gives a fixed thank-you message,
 * else the server's "msg", else null.
 */
package com.obdera.chinaacc.caishui.pad.faq.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价结果
 * 
 */
public class CommentResultParser extends BaseParser<String> {
	public String parse(String json) throws JSONException {
		String result = null;
		JSONObject jo = new JSONObject(json);
		if (jo.has("updateTime")) {
			result = "感谢您做出的评价";
		} else if (jo.has("msg")) {
			result = jo.getString("msg");
		}
		return result;
	}
}
