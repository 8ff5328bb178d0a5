/*
 * Returns the stored majors for a query, read through MajorDao: either all of them, or only those
 * matching the query key by name.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.pad.app.entity.MajorEntity;
import com.obdera.chinaacc.caishui.pad.app.service.MajorDao;

import java.util.List;

class CourseListLoader implements DataLoader.Loader {

    final DataLoader owner;

    CourseListLoader(DataLoader owner){
        this.owner = owner;
    }

    @Override
    public Object load(Context context, MajorQueryBuilder query, Object response) {
        return loadCourses(context, query, response);
    }

    public List<MajorEntity> loadCourses(Context context, MajorQueryBuilder query, Object response) {
        List<MajorEntity> items = null;
        // TextUtils.isEmpty treats null and the empty string alike, so a query with a null key
        // also loads every major.
        if(TextUtils.isEmpty(query.getKey())){
            items = MajorDao.getAllMajors();
        } else {
            items = MajorDao.searchMajorsByName(query.getKey());
        }

        return items;
    }

}
