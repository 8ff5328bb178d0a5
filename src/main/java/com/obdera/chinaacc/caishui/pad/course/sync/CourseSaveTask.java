package com.obdera.chinaacc.caishui.pad.course.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obdera.chinaacc.caishui.pad.app.config.CourseFileConfig;
import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.db.VideoDao;
import com.obdera.chinaacc.caishui.pad.course.db.VideoPartDao;
import com.obdera.chinaacc.caishui.pad.course.model.Attachment;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Replaces the stored video list for one course inside a single transaction, then signals the
 * handler with message 8.
 */
public class CourseSaveTask implements Runnable {
    private Handler handler;
    private List<PlayableCware> videos;
    private CourseRecordStore progressDao;
    private String courseId;
    private Context context;
    private SQLiteDatabase database;
    private ArrayList<Attachment> videoParts;

    public CourseSaveTask(Context context, Handler handler,
            HashMap params, String courseId) {
        this.context = context;
        this.handler = handler;
        this.videos = (List<PlayableCware>) params.get("videos");
        this.videoParts = (ArrayList<Attachment>) params.get("videoParts");
        this.courseId = courseId;
        this.progressDao = new CourseRecordStore(this.context);
        this.database = DatabaseManager.getInstance().getDatabase();
    }

    @Override
    public void run() {
        // All DAO writes below go through the shared DatabaseManager database, so they commit or
        // roll back together.
        this.database.beginTransaction();
        // Existing rows for the course are deleted first, so the hasVideo check below is normally
        // false, and any duplicate ids in the list are skipped.
        VideoDao.deleteByCware(this.courseId);
        for (PlayableCware video : videos) {
            String path = "";
            String docUrl = "";
            String audioPath = "";
            String pptPath = "";
            String iphoneExtPath = "";
            String iphoneExtName = "";
            String id = StringUtils.valueOf(video.getVideoId());
            if (!VideoDao.hasVideo(id, this.courseId)) {
                // Each field is decrypted independently. If one fails, that field stays empty and
                // the video is still inserted.
                try {
                    if (StringUtils.isNotNull(video.getPath())) {
                        // 视频资源
                        path = CipherUtil.decrypt(
                                CourseFileConfig.KEY, video.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 文档
                try {
                    if (StringUtils.isNotNull(video.getDocUrl())) {
                        docUrl = CipherUtil.decrypt(
                                CourseFileConfig.KEY, video.getDocUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (StringUtils.isNotNull(video.getAudioPath())) {
                        // 音频
                        audioPath = CipherUtil.decrypt(
                                CourseFileConfig.KEY, video.getAudioPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringUtils.isNotNull(video.getPptPath())) {
                        // ppt
                        pptPath = CipherUtil.decrypt(
                                CourseFileConfig.KEY, video.getPptPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringUtils.isNotNull(video.getIphoneExtPath())) {
                        iphoneExtPath = CipherUtil.decrypt(
                                CourseFileConfig.KEY, video.getIphoneExtPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringUtils.isNotNull(video.getIphoneExtName())) {
                        iphoneExtName = CipherUtil.decrypt(
                                CourseFileConfig.KEY, video.getIphoneExtName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                VideoDao.insertVideo(this.courseId, id, video.getVideoName(),
                        video.getPlayCount(), path, docUrl, audioPath, 0, 0,
                        video.getMemo(), video.getWareDesc(), pptPath,
                        iphoneExtPath, iphoneExtName);
            } else if (VideoDao.isVideoFinished(id, this.courseId)) {
                this.progressDao.updatePlayCount(this.courseId, id,
                        video.getPlayCount());
            }
        }

        // insert videoParts
        VideoPartDao.saveVideoParts(videoParts, this.courseId);

        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        // Message 8 is sent only after the transaction has ended.
        handler.sendEmptyMessage(8);
    }
}
