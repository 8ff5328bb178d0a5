/*
 * Saves a course's video list and parts into the local database in one transaction, then notifies
 * a Handler. The constructor takes the lists out of the params map under the keys videos and
 * videoParts. run clears the course's videos, then inserts each video not yet stored or refills
 * the length of a stored one whose length is zero. It saves the parts and commits, and sends
 * message 8 only after the transaction has ended.
 */
package com.obdera.chinaacc.caishui.pad.course.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.db.CourseRecordStore;
import com.obdera.chinaacc.caishui.pad.course.db.VideoDao;
import com.obdera.chinaacc.caishui.pad.course.db.VideoPartDao;
import com.obdera.chinaacc.caishui.pad.course.model.Attachment;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
        // The transaction in run is opened on the database handed out by the same DatabaseManager
        // singleton that the DAO calls use.
        this.database = DatabaseManager.getInstance().getDatabase();
    }

    @Override
    public void run() {
        this.database.beginTransaction();
        // The course's existing videos are removed before the new list is written.
        VideoDao.deleteByCware(this.courseId);
        for (PlayableCware video : videos) {
            // Each URL defaults to an empty string, so a missing value or a failing getter stores
            // empty text rather than null.
            String path = "";
            String docUrl = "";
            String audioPath = "";
            String pptPath = "";
            String iphoneExtPath = "";
            String iphoneExtName = "";
            // The normalized id serves both for the lookup and as the stored id, so both use the
            // same form.
            String id = StringUtils.normalize(video.getNodeId());
            if (!VideoDao.hasVideo(id, this.courseId)) {
                // The URLs are stored as sent (encrypted); VideoDao decrypts them on read.
                try {
                    // Each getter has its own try block, so an exception leaves only that value
                    // empty and the others are still collected.
                    if (StringUtils.isNotNull(video.getAudioUrl())) {
                        // 视频资源
                        path = video.getAudioUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 文档
                try {
                    if (StringUtils.isNotNull(video.getVideoUrl())) {
                        docUrl = video.getVideoUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (StringUtils.isNotNull(video.getVideoHdUrl())) {
                        // 音频
                        audioPath = video.getVideoHdUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringUtils.isNotNull(video.getAudioZipUrl())) {
                        // ppt
                        pptPath = video.getAudioZipUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringUtils.isNotNull(video.getVideoZipUrl())) {
                        iphoneExtPath = video.getVideoZipUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringUtils.isNotNull(video.getVideoHdZipUrl())) {
                        iphoneExtName = video.getVideoHdZipUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Source fields map by position: audioUrl to path, videoUrl to docUrl, videoHdUrl
                // to audioPath, audioZipUrl to pptPath, and videoZipUrl and videoHdZipUrl to the
                // two iphoneExt arguments; the play count and two zeros fill the numeric
                // arguments.
                VideoDao.insertVideo(this.courseId, id, video.getVideoName(),
                        video.getPlayCount(), path, docUrl, audioPath, 0, 0,
                        video.getMemo(), video.getWareDesc(), pptPath,
                        iphoneExtPath, iphoneExtName);
            } else if (VideoDao.isZeroLength(id, this.courseId)) {
                this.progressDao.updateInnerVideoLength(this.courseId, id,
                        video.getPlayCount());
            }
        }

        // insert videoParts
        VideoPartDao.saveVideoParts(videoParts, this.courseId);

        // The commit comes after the parts are saved, so videos and parts are written as one unit.
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        // Message 8 goes out after endTransaction, so its receiver sees committed data.
        handler.sendEmptyMessage(8);
    }
}
