/*
 * Loads the chapter list for the current subject from the local courseware service; the context,
 * query and result arguments are not used.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseWareService;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;

import java.util.List;

class ChapterListLoader implements DataLoader.Loader {
	final DataLoader owner;

	ChapterListLoader(DataLoader owner) {
		this.owner = owner;
	}

	public List<CourseDetail> loadChapters(Context context,
			MajorQueryBuilder params, Object result) {
		List<CourseDetail> chapterList = CourseWareService
				.getCourseCwares(PageExtra.getSubjectId());
		// Only a null list triggers the by-year lookup; an empty list is returned as is.
		if (chapterList == null) {
			chapterList = CourseWareService.getCourseCwaresByYear(PageExtra
					.getSubjectId());
		}
		return chapterList;
	}

	@Override
	public Object load(Context context, MajorQueryBuilder params, Object result) {
		return loadChapters(context, params, result);
	}
}
