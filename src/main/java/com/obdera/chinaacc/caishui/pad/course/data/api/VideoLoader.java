/*
 * Loads the stored groups and videos for the courseware whose id is the query key, for the current
 * user from PageExtra, without parsing any response. When the shared CourseFileConfig key is
 * empty, it first fills it from KeyUtil, because VideoDao.getPartsWithVideos takes that key to
 * read the stored URLs.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.db.VideoDao;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.lib.util.KeyUtil;

import java.util.List;

/**
 * 本地加载视频列表
 *
 */
class VideoLoader implements DataLoader.Loader {

    final DataLoader owner;

    VideoLoader(DataLoader owner){
        this.owner = owner;
    }

    @Override
    public Object load(Context context, MajorQueryBuilder query, Object response) {
        return loadVideos(context, query, response);
    }

    public List<Object> loadVideos(Context context, MajorQueryBuilder query, Object response) {
        if (TextUtils.isEmpty(CourseFileConfig.key)) {
            CourseFileConfig.key = KeyUtil.getKey(context);
        }
        List<Object> items = VideoDao.getPartsWithVideos(query.getKey(), CourseFileConfig.key, PageExtra.getUid());

        return items;
    }

}
