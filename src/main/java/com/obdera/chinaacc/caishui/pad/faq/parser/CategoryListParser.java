/*
 * Reads categories from the "myQueList" array, the same key MyQuestionListParser reads. Every
 * exception is caught inside despite the throws clause, so callers get null when the array is
 * absent, an empty list for an unparsable body, or the categories parsed before the first failing
 * element.
 */
package com.obdera.chinaacc.caishui.pad.faq.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.chinaacc.caishui.pad.faq.model.Category;

public class CategoryListParser extends BaseParser<List<Category>> {
	public List<Category> parse(String json) throws JSONException {
		List<Category> result = new ArrayList<Category>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray array = jsonObj.optJSONArray("myQueList");
			if (array == null) {
				result = null;
			} else {
				for (int i = 0; i < array.length(); i++) {
					Category category = new Category();
					JSONObject jObj = array.optJSONObject(i);
					category.setCategoryId(jObj.getInt("categoryID"));
					// boardID arrives as text; a non-numeric value throws NumberFormatException,
					// which the catch below handles, and that ends the loop.
					category.setBoardId(Integer.parseInt(jObj
							.getString("boardID")));
					category.setCategoryName(jObj.getString("categoryName"));
					result.add(category);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
