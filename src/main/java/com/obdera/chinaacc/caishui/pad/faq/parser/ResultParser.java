/*
 * Returns the "result" string of a reply, or null when the body is null, lacks the text "result",
 * fails to parse or has no such key. The contains test is plain text matching, so a body that
 * mentions "result" only inside a value still reaches the parser, and the failure is caught.
 */
package com.obdera.chinaacc.caishui.pad.faq.parser;

import org.json.JSONObject;

/**
 * 回复结果
 * 
 */
public class ResultParser extends BaseParser<String> {

	public String parse(String json) {
		String result = null;
		try {
			if (json != null && json.contains("result")) {
				JSONObject jo = new JSONObject(json);
				result = jo.getString("result");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
