/*
 * Helpers for the shopping screens. They turn an XML string into a stream for ResponseParser, size
 * or collapse views by rewriting their layout params, and split flat lists of tags or topics into
 * groups of five in their original order.
 */
package com.obdera.chinaacc.caishui.pad.shopping.parser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseLists;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseTag;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseTags;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShoppingUtils {

	/**
	 * Returns null for null or blank input, which CardInfoListener treats as a failed reply.
	 * Otherwise it returns the string's bytes in the platform default charset.
	 */
	public static InputStream toStream(String xml) {
		InputStream stream = null;
		if ((xml != null) && (!xml.trim().equals(""))) {
			try {
				stream = new ByteArrayInputStream(xml.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return stream;
	}

	/**
	 * Sets the list's height to show every row at once: each row's measured height is summed, then
	 * 20 px of padding and the dividers between rows are added. For 3 rows of 50 px and a 1 px
	 * divider: 150 + 20 + 2 = 172.
	 */
	public static void setListViewHeight(ListView lsv) {
		if (lsv != null) {
			ListAdapter adapter = lsv.getAdapter();
			if (adapter != null) {
				int totalHeight = 0;
				int size = adapter.getCount();
				for (int i = 0; i < size; i++) {
					View listItem = adapter.getView(i, null, lsv);
					// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
					// height.
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				int extra = 10;
				ViewGroup.LayoutParams params = lsv.getLayoutParams();
				params.height = totalHeight + extra* 2 + (lsv.getDividerHeight() * (adapter.getCount() - 1));
				lsv.setLayoutParams(params);
			}
		}
	}

	/**
	 * Collapses the view by setting its height to zero while leaving its visibility unchanged. A
	 * view without layout params is left as it is.
	 */
	public static void hideView(View view) {
		if (view != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null) {
				params.height = 0;
				view.setLayoutParams(params);
			}
		}
	}

	/**
	 * Splits the tags into CourseTags of up to five, in order. For example, 12 tags give three
	 * groups, and the last holds only first and second. Null or empty input gives an empty list.
	 */
	public static List<CourseTags> groupCourses(List<CourseTag> dataList) {
		List<CourseTags> groupList = new ArrayList<CourseTags>();
		int size = (dataList != null) ? dataList.size() : 0;
		if (size > 0) {
			int index;
			CourseTag tag;
			CourseTags model = null;
			for (int i = 0; i < size; i++) {
				tag = dataList.get(i);
				// i % 5 == 0 starts a new group, so model is always set before cases 1 to 4 use
				// it.
				index = i % 5;
				switch (index) {
				case 0:
					model = new CourseTags();
					groupList.add(model);
					model.setFirst(tag);
					break;
				case 1:
					model.setSecond(tag);
					break;
				case 2:
					model.setThird(tag);
					break;
				case 3:
					model.setFourth(tag);
					break;
				case 4:
					model.setFifth(tag);
					break;
				default:
					break;
				}
			}
			return groupList;
		}
		return groupList;
	}

	/**
	 * Applies the same five-per-group split as groupCourses to topics, filling CourseLists.
	 */
	public static List<CourseLists> groupTopics(List<CourseList> dataList) {
		List<CourseLists> groupList = new ArrayList<CourseLists>();
		int size = (dataList != null) ? dataList.size() : 0;
		if (size > 0) {
			int index;
			CourseList list;
			CourseLists model = null;
			for (int i = 0; i < size; i++) {
				list = dataList.get(i);
				index = i % 5;
				switch (index) {
				case 0:
					model = new CourseLists();
					groupList.add(model);
					model.setFirst(list);
					break;
				case 1:
					model.setSecond(list);
					break;
				case 2:
					model.setThird(list);
					break;
				case 3:
					model.setFourth(list);
					break;
				case 4:
					model.setFifth(list);
					break;
				default:
					break;
				}
			}
			return groupList;
		}
		return groupList;
	}
}
