/*
 * Supplies the subject list from the local database for DataLoader. load ignores its query and
 * response and returns the subjects stored for the uid PageExtra holds at call time.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.app.service.SubjectService;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;

import java.util.List;

/**
 * 本地加载科目列表
 *
 */
class LocalSubjectLoader implements DataLoader.Loader {

    final DataLoader owner;

    LocalSubjectLoader(DataLoader owner){
        this.owner = owner;
    }

    @Override
    public Object load(Context context, MajorQueryBuilder query, Object response) {
        return loadChapters(context, query, response);
    }

    /**
     * Reads the current user's subjects from the local database. The query and response are
     * ignored.
     */
    public List<Subject> loadChapters(Context context, MajorQueryBuilder query, Object response){
        // The uid is read on every call, so a change of user between calls is picked up.
        return SubjectService.querySubjects(PageExtra.getUid());
    }

}
