/*
 * Turns a status reply into a map. The map holds "code", "result" (the payload when the code is
 * "1", otherwise null) and, for other codes, "msg". A parse failure or a missing key leaves the
 * map empty, so test for "code" first.
 */
package com.obdera.chinaacc.caishui.pad.faq.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CodeMapParser extends BaseParser<Map<String, String>> {
	public Map<String, String> parse(String json) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			String code = jsonObj.getString("code");
			String resultValue = null;
			if (code != null && "1".equals(code)) {
				resultValue = jsonObj.getString("result");
			} else {
				result.put("msg", jsonObj.getString("msg"));
			}
			result.put("code", code);
			result.put("result", resultValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
