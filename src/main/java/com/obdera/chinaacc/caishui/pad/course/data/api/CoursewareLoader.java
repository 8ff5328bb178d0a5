/*
 * Reads the courseware list for the current subject and user, both taken from PageExtra, out of
 * local storage, using the query key as the year. When the year lookup gives null or an empty
 * list, it retries by year and class name. It returns whatever that second lookup gives, which may
 * itself be null.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.CourseWareService;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;

import java.util.List;

/**
 * 本地加载课件列表
 *
 */
class CoursewareLoader implements DataLoader.Loader {

    final DataLoader owner;

    CoursewareLoader(DataLoader owner){
        this.owner = owner;
    }

    @Override
    public Object load(Context context, MajorQueryBuilder query, Object response) {
        return loadCoursewares(context, query, response);
    }

    public List<CourseDetail> loadCoursewares(Context context, MajorQueryBuilder query, Object response) {
        List<CourseDetail> cwids = CourseWareService.getCwaresByYear(PageExtra.getSubjectId(), PageExtra.getUid(), query.getKey());

        if(cwids == null || cwids.isEmpty()){
            cwids = CourseWareService.getCwaresByYearAndClassName(PageExtra.getSubjectId(), PageExtra.getUid(), query.getKey());
        }

        return cwids;
    }

}
