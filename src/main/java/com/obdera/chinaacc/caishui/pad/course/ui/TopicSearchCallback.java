/*
 * Wraps topic search results in one group named after the keyword and passes them to
 * SearchResultCallback, so topic and subject searches share one display path.
 */
package com.obdera.chinaacc.caishui.pad.course.ui;

import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题搜索结果：找到的主题归入一组（以搜索词为名）显示，与专业搜索结果同样处理
 */
class TopicSearchCallback implements NewMajorActivity.ResultCallback<List<LessonEntity>> {
	final NewMajorActivity activity;
	private final String keyword;

	TopicSearchCallback(NewMajorActivity obj, String keyword) {
		this.activity = obj;
		this.keyword = keyword;
	}

	@Override
	public void onResult(List<LessonEntity> topics) {
		List<MajorEntity> found = new ArrayList<MajorEntity>();
		// Null or empty results give an empty list, which still replaces the adapter and is passed
		// on.
		if (topics != null && !topics.isEmpty()) {
			MajorEntity group = new MajorEntity();
			// 不属于某一专业：选中的主题不带专业id
			group.setName("");
			group.setCode(keyword);
			group.setItems(topics);
			found.add(group);
		}
		// The adapter is replaced before the shared callback runs on the same list.
		activity.majorAdapter = new MajorPagerAdapter(activity, activity, found);
		new SearchResultCallback(activity, true, keyword).onResult(found);
	}
}
