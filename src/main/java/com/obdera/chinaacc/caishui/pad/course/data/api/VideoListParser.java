/*
 * Stores the videos of one courseware from a response that the owner's parseVideoXml turns into a
 * map, then returns the groups with their videos as read back from VideoDao. The courseware id is
 * the query key. After VideoDao.deleteByCware, each video is inserted unless VideoDao.hasVideo
 * reports it present; if it is present, only its length may be updated. All writes and the final
 * read-back run in one transaction, which starts only after the map and video list have been
 * checked.
 */
package com.obdera.chinaacc.caishui.pad.course.data.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.db.VideoDao;
import com.obdera.chinaacc.caishui.pad.course.db.VideoPartDao;
import com.obdera.chinaacc.caishui.pad.course.model.Attachment;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.frame.task.DatabaseHelper;
import com.obdera.lib.util.KeyUtil;
import com.obdera.lib.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Translate video list responses into grouped video items
 *
 */
class VideoListParser implements DataLoader.Loader {

    final DataLoader owner;

    VideoListParser(final DataLoader owner) {
        this.owner = owner;
    }

    @Override
    public Object load(final Context context, final MajorQueryBuilder query, final Object response) {
        return parseVideos(context, query, response);
    }

    @SuppressWarnings("unchecked")
    public List<Object> parseVideos(final Context context, final MajorQueryBuilder query, final Object response) {
        String responseContent = (String) response;

        // The key is fetched lazily and shared through CourseFileConfig. The read-back below
        // decrypts the stored URLs with it.
        if (TextUtils.isEmpty(CourseFileConfig.key)) {
            CourseFileConfig.key = KeyUtil.getKey(context);
        }

        // String.getBytes() encodes with the platform default charset; those are the bytes handed
        // to the XML parser.
        ByteArrayInputStream responseStream = new ByteArrayInputStream(responseContent.getBytes());

        HashMap<String, Object> map = owner.parseVideoXml(responseStream);
        List<Object> groupItems = new ArrayList<Object>();
        // A null or empty map returns the empty list before any store, database handle or
        // transaction is created.
        if (map == null || map.isEmpty()) {
            return groupItems;
        }

        // 课程详情(视频)学习记录存储
        CourseRecordStore store = new CourseRecordStore(context);

        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();

        String cwareId = "";
        if (query != null) {
            cwareId = query.getKey();
        }
        // 获取List<PlayableCware>列表
        List<PlayableCware> list = (List<PlayableCware>) map.get("videos");
        // A missing or empty video list also returns before beginTransaction, so no stored rows
        // are deleted.
        if (list == null || list.isEmpty()) {
            return groupItems;
        }

        db.beginTransaction();
        // Rows for this courseware are cleared first, inside the transaction, before the per-video
        // checks.
        VideoDao.deleteByCware(cwareId);

        for (PlayableCware pc : list) {

            String videoUrl = "";
            String mHDUrl = "";
            String mSDUrl = "";
            String audioUrl = "";
            String softUrl = "";
            String noteUrl = "";
            // The normalized node id is the video id used for the existence check, the insert and
            // the length update.
            String originalVideoId = StringUtils.normalize(pc.getNodeId());

            // 查看数据库是否存在相同名称的视频,存在则不覆盖,保留原记录
            boolean hasVideo = VideoDao.hasVideo(originalVideoId, cwareId);
            if (!hasVideo) {

                // Each URL is copied only when StringUtils.isNotEmpty passes, otherwise its local
                // stays empty. The video zip URL goes into mSDUrl, the audio zip URL into softUrl
                // and the HD zip URL into noteUrl.
                if (StringUtils.isNotEmpty(pc.getVideoUrl())) {
                    try {
                        // The URLs are stored as sent (encrypted); VideoDao decrypts them on read.
                        videoUrl = pc.getVideoUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (StringUtils.isNotEmpty(pc.getVideoHdUrl())) {
                    try {
                        mHDUrl = pc.getVideoHdUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (StringUtils.isNotEmpty(pc.getVideoZipUrl())) {
                    try {
                        mSDUrl = pc.getVideoZipUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (StringUtils.isNotEmpty(pc.getAudioUrl())) {
                    try {
                        audioUrl = pc.getAudioUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (StringUtils.isNotEmpty(pc.getAudioZipUrl())) {
                    try {
                        softUrl = pc.getAudioZipUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (StringUtils.isNotEmpty(pc.getVideoHdZipUrl())) {
                    try {
                        noteUrl = pc.getVideoHdZipUrl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 数据库不存在，则插入数据库
                VideoDao.insertVideo(cwareId, originalVideoId, pc.getVideoName(), pc.getPlayCount(), audioUrl, videoUrl, mHDUrl, 0, 0, pc.getMemo(),
                        pc.getWareDesc(), softUrl, mSDUrl, noteUrl);
            } else {
                // 已经存在该视频

                // 观看完成的视频，需要修改观看时长
                if (VideoDao.isZeroLength(originalVideoId, cwareId)) {
                    store.updateInnerVideoLength(cwareId, originalVideoId, pc.getPlayCount());
                }
            }

        }

        // The group list is passed to VideoPartDao as taken from the map, under the same
        // courseware id.
        ArrayList<Attachment> parts = (ArrayList<Attachment>) map.get("videoParts");
        // 保存视频分组
        VideoPartDao.saveVideoParts(parts, cwareId);

        // The read-back runs inside the transaction with the shared key and the current user id,
        // so it sees the rows written above.
        groupItems = VideoDao.getPartsWithVideos(cwareId, CourseFileConfig.key, PageExtra.getUid());

        // The transaction is marked successful only after the read-back, then ended, which commits
        // this call's writes.
        db.setTransactionSuccessful();
        db.endTransaction();

        return groupItems;
    }

}
