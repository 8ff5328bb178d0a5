/*
 * Serves the topic query by searching TopicService with the query key.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.app.entity.LessonEntity;
import com.obdera.chinaacc.caishui.pad.app.service.TopicService;

import java.util.ArrayList;
import java.util.List;

class EntityListLoader implements DataLoader.Loader {
	final DataLoader owner;

	EntityListLoader(DataLoader owner) {
		this.owner = owner;
	}

	public List<LessonEntity> loadEntities(Context context,
			MajorQueryBuilder params, Object result) {
		List<LessonEntity> topics = new ArrayList<>();
		// Without a query builder, no search is made and an empty list is returned; otherwise the
		// service's list replaces it, whatever that list holds.
		if (params != null) {
			topics = TopicService.searchTopics(params.getKey());
		}
		return topics;
	}

	@Override
	public Object load(Context context, MajorQueryBuilder params, Object result) {
		return loadEntities(context, params, result);
	}
}
