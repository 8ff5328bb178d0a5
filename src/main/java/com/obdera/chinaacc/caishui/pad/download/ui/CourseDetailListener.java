/*
 * Handles the course detail reply. A null map falls back to the locally stored list. A map holding
 * videos is marked loaded and handed to a CourseSaveTask on a new thread, which reports through
 * handler2. A map without videos is ignored.
 */
package com.obdera.chinaacc.caishui.pad.download.ui;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.sync.CourseSaveTask;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.lib.util.StringUtils;

import java.util.HashMap;

class CourseDetailListener implements Response.Listener<HashMap> {

    final DownLoadListActivity activity;


    CourseDetailListener(DownLoadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HashMap vmap) {
        if (vmap == null) {
            if (activity.loadLocalList()) {
                activity.showVideoList();
            }
        } else if (vmap.get("videos") != null) {
            // Without a courseware id the reply is dropped before it is marked loaded.
            if (!StringUtils.isNotNull(activity.cwareId)) {
                return;
            }
            // The key joins the endpoint path, the user id and the class id, so the mark applies
            // per user and class.
            DataLoadChecker.markLoaded("/Course/getCourseDetail"
                    + PageExtra.getUid()
                    + activity.classId);
            new Thread(new CourseSaveTask(activity, activity.handler2, vmap, new String(
                    activity.cwareId))).start();
        }

    }
}
