/*
 * Turns server replies for the shopping flow into maps with fixed keys. The three JSON parsers
 * share one shape: they read code, fill their payload only when code is "1", and read msg
 * otherwise. They always return a map holding code, msg and the payload, even after a parse error.
 * parseCardResult instead collects chosen XML tags into a map, which CardInfoListener reads.
 */
package com.obdera.chinaacc.caishui.pad.shopping.parser;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 功能:解析类
 */

public class ResponseParser {

	/**
	 * 解析查询地址结果
	 */
	public static Map<String, Object> parseUrlResult(String json) {
		// On success the urls entry lists the url field of each classURL element, in order. On
		// failure or a malformed body it stays an empty list.
		Map<String, Object> params = new HashMap<String, Object>();
		String code = null;
		String msg = null;
		List<String> list = new ArrayList<String>();
		try {
			JSONObject jobj = new JSONObject(json);
			// getString throws when code is absent. The catch then leaves code and msg null and
			// still returns the map.
			code = jobj.getString("code");
			if ((code != null) && code.equals("1")) {
				JSONArray array = jobj.getJSONArray("classURL");
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.get(i);
					String url = obj.getString("url");
					list.add(url);
				}
			} else {
				msg = jobj.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("code", code);
		params.put("msg", msg);
		params.put("urls", list);
		return params;
	}

	/**
	 * 解析返回信息
	 */
	public static Map<String, Object> parseCardResult(InputStream is) {
		// Only the nine listed tags are kept. Tag names match case-insensitively, and a repeated
		// tag overwrites the earlier value.
		XmlPullParser parser = Xml.newPullParser();
		Map<String, Object> map = null;
		try {
			parser.setInput(is, "UTF-8");
			int evenType = parser.getEventType();
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					// The map is created only on the START_DOCUMENT event. If setInput fails, the
					// method returns null. An error later on returns the values read up to that
					// point.
					map = new HashMap<String, Object>();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						map.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("cousesMoney")) {
						// The cousesMoney tag is stored under the key sumcost, which
						// CardInfoListener reads.
						map.put("sumcost", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("account")) {
						map.put("account", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("cardbalance")) {
						map.put("cardbalance", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("discountMoney")) {
						map.put("discountMoney", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("payMoney")) {
						map.put("payMoney", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("zk")) {
						map.put("zk", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("agio")) {
						map.put("agio", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("cardName")) {
						map.put("cardName", parser.nextText());
					}
					break;
				default:
					break;
				}
				// nextText has already moved to the matching end tag, so next continues with the
				// event after it.
				evenType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 解析返回内容
	 */
	public static Map<String, Object> parseContentResult(String json) {
		Map<String, Object> params = new HashMap<String, Object>();
		String code = null;
		String msg = null;
		String content = null;
		try {
			JSONObject jobj = new JSONObject(json);
			code = jobj.getString("code");
			// Only code "1" yields content. Both the "-1" branch and every other code read msg,
			// and a missing msg throws into the catch.
			if ((code != null) && code.equals("1")) {
				content = jobj.getString("content");
			} else if ((code != null) && code.equals("-1")) {
				msg = jobj.getString("msg");
			} else {
				msg = jobj.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("code", code);
		params.put("msg", msg);
		params.put("content", content);
		return params;
	}

	/**
	 * 解析课程列表
	 */
	public static Map<String, Object> parseCourseList(String json) {
		Map<String, Object> params = new HashMap<String, Object>();
		String code = null;
		String msg = null;
		List<CourseItem> courseList = new ArrayList<CourseItem>();
		try {
			JSONObject jobj = new JSONObject(json);
			code = jobj.getString("code");
			if ((code != null) && code.equals("1")) {
				JSONArray array = jobj.getJSONArray("selectCourse");
				// Each element becomes a CourseItem with a trimmed course id and coursePrice
				// parsed as a float, so "199.5" becomes 199.5f. If a price fails to parse, the
				// loop stops, and the map keeps code and the courses added before it.
				int size = (array != null) ? array.length() : 0;
				JSONObject subJobj;
				CourseItem course;
				for (int i = 0; i < size; i++) {
					subJobj = (JSONObject) array.get(i);
					course = new CourseItem();
					course.setCourseId(subJobj.getString("courseid").trim());
					course.setPrice(Float.parseFloat(subJobj.getString("coursePrice")));
					course.setTitle(subJobj.getString("selCourseTitle"));
					course.setSubtitle(subJobj.getString("selEduSubjectName"));
					course.setDescription(subJobj.getString("courseEduName"));
					// Every parsed course starts selected, whatever its coursePrice is.
					course.setSelected(true);
					courseList.add(course);
				}
			} else {
				msg = jobj.getString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("code", code);
		params.put("msg", msg);
		params.put("courseList", courseList);
		return params;
	}
}
