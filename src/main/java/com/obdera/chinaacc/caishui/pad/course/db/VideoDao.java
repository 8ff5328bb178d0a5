/*
 * Static helpers that read and write the local SQLite records for the videos of a course ware,
 * through DatabaseManager, and merge them with the video_part, download, History and
 * cware_user_favorite tables. The list builders first load a ware's parts from video_part. For
 * each part they append the part name as a String and then that part's video models, so callers
 * get one mixed list of header strings and video objects. Stored media URLs are decrypted with
 * CipherUtil using the caller's dlIV, and decryption errors are printed rather than thrown.
 * Per-user History rows drive the passed flag for the most recently played video, the resume
 * position, the progress percentage and the study-minute totals.
 */
package com.obdera.chinaacc.caishui.pad.course.db;

import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.model.Attachment;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.chinaacc.caishui.pad.course.model.ScoredCware;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.crypto.CipherUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtils;
import com.obdera.lib.util.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频数据库操作
 */
public class VideoDao {
    /**
     * 是否有该课件的视频
     */
    public static boolean hasVideosInCware(String cwareId) {
        // Only the row count is examined, so a single matching row makes the result true and the
        // selected column is never read.
        boolean is = false;
        String sql = "select _id from CWARE_INNERLISTVIDEO where InnerCwareID = ?";
        String[] columns = new String[]{cwareId};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        if (cursor.getCount() > 0) {
            is = true;
        }
        cursor.close();
        return is;
    }

    /**
     * 视频记录存在且时长为0
     */
    public static boolean isZeroLength(String videoId, String cwareId) {
        String sql = "select length from CWARE_INNERLISTVIDEO where _id = ? and InnerCwareID = ?";
        String[] columns = new String[]{videoId, cwareId};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        // Short-circuit order matters: moveToFirst must succeed before getInt reads the row. If no
        // row matches, the result is false, not an error, and only the first matching row's length
        // is checked.
        boolean is = cursor.getCount() > 0 && cursor.moveToFirst() && cursor.getInt(0) == 0;
        cursor.close();
        return is;
    }

    /**
     * 插入一条视频记录
     */
    public static void insertVideo(String cwareId, String videoId, String videoName, int length, String audiourl,
                                   String videourl, String videoHDurl, int Type, int IsDownload, String partId, String demoType,
                                   String zipaudiourl, String zipvideourl, String zipvideoHDurl) {
        try {
            // The fifteen placeholders are bound by position from the array below. The zip URLs
            // come before UpdateTime there even though they are the last method parameters, so
            // both lists must change together.
            String str = "insert into CWARE_INNERLISTVIDEO (_id,VideoName,InnerCwareID,length,audiourl,videourl,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl,UpdateTime,Type,IsDownload,partid,demotype) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            Object[] args = new Object[]{
                    videoId,
                    videoName,
                    cwareId,
                    length,
                    audiourl,
                    videourl,
                    videoHDurl,
                    zipaudiourl,
                    zipvideourl,
                    zipvideoHDurl,
                    DateUtil.formatDateTime(new Date()),
                    Type,
                    IsDownload,
                    partId,
                    demoType};
            // Any SQL failure is printed and swallowed, so the caller cannot tell whether the row
            // was written.
            DatabaseManager.getInstance().execSql(str, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否存在这个视频课件
     */
    public static boolean hasVideo(String videoID, String cwareID) {
        boolean is = false;
        // Same existence test as hasVideosInCware, but narrowed to one video id within the ware.
        String sql = "select _id from CWARE_INNERLISTVIDEO where _id = ? and InnerCwareID = ?";
        String[] columns = new String[]{videoID, cwareID};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        if (cursor.getCount() > 0) {
            is = true;
        }
        cursor.close();
        return is;
    }

    /**
     * 根据课件id删除视频列表
     */
    public static void deleteByCware(String cwareId) {
        // A null or empty id skips the delete entirely, so no statement runs. Without this guard,
        // an empty id would be sent as a bound argument.
        if (StringUtils.isNotEmpty(cwareId)) {
            try {
                String sql = "delete from CWARE_INNERLISTVIDEO where InnerCwareID = ?";
                DatabaseManager.getInstance().execSql(sql, new String[]{cwareId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 得到dlid带目录的视频列表
     */
    public static List getPartVideoList(String cwareId, String dlIV, String uid) {
        // This stays null, not an empty list, when cwareId or dlIV is empty or the ware has no
        // parts. Callers must null-check, and unlike getVideoListWithDownload there is no fallback
        // for wares without parts.
        List list = null;
        if (StringUtils.isEmpty(cwareId) || StringUtils.isEmpty(dlIV))
            return list;
        List<Attachment> pList = queryParts(cwareId);
        if (pList != null && pList.size() > 0) {
            list = new ArrayList();
            int len = pList.size();
            for (int i = 0; i < len; i++) {
                Attachment p = pList.get(i);
                // queryParts stores PartID in resourceName and PartName in resourceUrl, so the
                // getters are read here under those meanings.
                String partId = p.getResourceName();
                String partName = p.getResourceUrl();
                // The header goes in before its videos. For example, part A with videos 1 and 2
                // and part B with video 3 produce ["A", v1, v2, "B", v3].
                list.add(partName);
                // This is null when the part has no rows or a required argument is empty; then
                // only the header is added for the part.
                List<ScoredCware> vlist = queryVideosByPart(cwareId, partId, dlIV, uid);
                if (vlist != null) {
                    int len_v = vlist.size();
                    for (int j = 0; j < len_v; j++) {
                        ScoredCware v = vlist.get(j);
                        list.add(v);
                    }
                }
            }
        }

        return list;
    }

    /**
     * 有目录带下载标记的视频课件列表
     */
    public static ArrayList getVideoListWithDownload(String cwareId, String dlIV, String uid) {
        // Always returns a non-null list. With parts it is a header-plus-videos list; without
        // parts it is a flat list of videos.
        ArrayList<Attachment> list = queryParts(cwareId);
        ArrayList all = new ArrayList();
        if (list != null && list.size() > 0) {
            // 有目录
            for (int i = 0; i < list.size(); i++) {
                Attachment part = list.get(i);
                String partId = part.getResourceName();
                String partName = part.getResourceUrl();

                // The part videos already carry the local path and any History data from
                // attachHistory. A null result still leaves the part's header in the list.
                ArrayList plist = queryPartVideos(cwareId, partId, dlIV, uid);
                all.add(partName);// 加分段的标题
                if (plist != null) {
                    // 得到该课件所有的视频
                    for (int j = 0; j < plist.size(); j++) {
                        // 得到该视频的下载信息
                        Map<String, Integer> map = queryDownloadInfo(cwareId,
                                StringUtils.normalize(((PlayableCware) plist.get(j)).getVideoId()));

                        // When no download row exists, the media type, sizes and status are left
                        // as queryPartVideos set them.
                        if (map != null) {
                            ((PlayableCware) plist.get(j)).setMediaType(((Integer) map.get("Type")).intValue());
                            ((PlayableCware) plist.get(j)).setDownloadSize(((Integer) map.get("downloadsize")).intValue());
                            ((PlayableCware) plist.get(j)).setSize(((Integer) map.get("size")).intValue());
                            // 如果有下载的数据, 上API的下载属性
                            int isDownload = ((Integer) map.get("isDownload")).intValue();
                            // A stored value of 0 is reported as status 4, and any other value
                            // passes through unchanged. For example, 0 becomes 4 and 1 stays 1.
                            if (isDownload == 0) {
                                ((PlayableCware) plist.get(j)).setDownloadStatus(4);
                            } else {
                                ((PlayableCware) plist.get(j)).setDownloadStatus(isDownload);
                            }
                        }
                        all.add(plist.get(j));

                    }

                }

            }
            // 无目录
        } else {
            // Wares without parts use queryVideos. That only fills id, name, length and the three
            // streaming URLs, so these items have no history, passed flag or local path.
            ArrayList<PlayableCware> vlist = queryVideos(cwareId, dlIV);
            if (vlist != null) {
                for (int j = 0; j < vlist.size(); j++) {
                    // 得到该视频的下载信息
                    Map<String, Integer> map = queryDownloadInfo(cwareId,
                            StringUtils.normalize(((PlayableCware) vlist.get(j)).getVideoId()));

                    if (map != null) {
                        ((PlayableCware) vlist.get(j)).setMediaType(((Integer) map.get("Type")).intValue());
                        ((PlayableCware) vlist.get(j)).setDownloadSize(((Integer) map.get("downloadsize")).intValue());
                        ((PlayableCware) vlist.get(j)).setSize(((Integer) map.get("size")).intValue());
                        // 如果有下载的数据, 上API的下载属性
                        int isDownload = ((Integer) map.get("isDownload")).intValue();
                        if (isDownload == 0) {
                            ((PlayableCware) vlist.get(j)).setDownloadStatus(4);
                        } else {
                            ((PlayableCware) vlist.get(j)).setDownloadStatus(isDownload);
                        }
                    }
                    all.add(vlist.get(j));
                }
            }
        }
        return all;
    }

    /**
     * Returns null when the ware has no video rows, and rows come back ordered by _id.
     */
    public static ArrayList<PlayableCware> queryVideos(String cwareId, String dlIV) {

        ArrayList<PlayableCware> vlist = null;
        String sql = "select b._id as videoid," + "b.VideoName as name,"
                + "b.length," + "b.audiourl,"
                + "b.videourl,b.videoHDurl "
                + "from cware_innerlistvideo as b "
                + "where b.InnerCwareID = ? " + "order by b._id asc";
        String[] selectionArgs = new String[]{cwareId};
        // 查询视频
        Cursor cursor_video = DatabaseManager.getInstance().query(sql, selectionArgs);
        // The count and moveToFirst guard ensures the do-while body only ever runs on a valid row.
        if (cursor_video.getCount() > 0 && cursor_video.moveToFirst()) {
            vlist = new ArrayList<PlayableCware>();
            do {
                PlayableCware P = new PlayableCware();
                P.setVideoId(cursor_video.getString(0));// 视频id
                P.setVideoName(cursor_video.getString(1));// 视频名称
                P.setLength(cursor_video.getInt(2));// 视频播放时长
                // All three decryptions share one try, so if the audio URL fails to decrypt, the
                // video and HD URLs are skipped as well, while the object is still added.
                try {

                    P.setAudioUrl(CipherUtil.decrypt(dlIV, cursor_video
                            .getString(3)));
                    P.setVideoUrl(CipherUtil.decrypt(dlIV, cursor_video
                            .getString(4)));
                    P.setVideoHdUrl(CipherUtil.decrypt(dlIV, cursor_video
                            .getString(5)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                vlist.add(P);
            } while (cursor_video.moveToNext());
        }
        cursor_video.close();

        return vlist;
    }

    /**
     * 查询视频下载的属性
     *
     * @param id      视频id
     * @return Map.key [downloadsize, size, Type, isDownload]
     */
    public static Map<String, Integer> queryDownloadInfo(String cwareID, String id) {
        // 如果有下载, 获取下载的信息
        String sql_down = "select downloadsize,size,Type,isDownload from download "
                + "where cwareID = ? and _id = ?";
        // Arguments bind in the order cwareID then id, matching the WHERE clause.
        String[] selectionArgs = new String[]{cwareID, id};

        Map<String, Integer> map = null;
        Cursor cursor_down = DatabaseManager.getInstance().query(sql_down, selectionArgs);
        // From the initial before-first position, moveToNext lands on the first row. Only that row
        // is used, and null is returned when there is none.
        if (cursor_down.moveToNext()) {
            map = new HashMap<String, Integer>();
            // The keys are exact strings that getVideoListWithDownload reads back and unboxes.
            // getInt never yields null, so all four values are present whenever the map exists.
            map.put("downloadsize", cursor_down.getInt(0));
            map.put("size", cursor_down.getInt(1));
            map.put("Type", cursor_down.getInt(2));
            map.put("isDownload", cursor_down.getInt(3));
        }
        cursor_down.close();
        return map;
    }

    /**
     * 查询某个课件的分段
     */
    public static ArrayList<Attachment> queryParts(String cwareID) {
        // Returns null for an empty id or when the ware has no parts. Callers treat both cases as
        // a ware without parts.
        ArrayList<Attachment> data = null;
        if (StringUtils.isNotEmpty(cwareID)) {
            String sql = "select CwareID,PartID,PartName from video_part where CwareID = ?";
            String[] selectionArgs = new String[]{cwareID};
            Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                data = new ArrayList<Attachment>();
                do {
                    Attachment part = new Attachment();
                    // Columns are looked up by name, so the select list order does not matter
                    // here.
                    part.setResourceId(cursor.getString(cursor.getColumnIndex("CwareID")));
                    part.setResourceName(cursor.getString(cursor.getColumnIndex("PartID")));
                    part.setResourceUrl(cursor.getString(cursor.getColumnIndex("PartName")));
                    data.add(part);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return data;
    }

    /**
     * 根据分段id得到视频
     */
    public static ArrayList<PlayableCware> queryPartVideos(String cwareID, String partId,
                                                          String dlIV, String uid) {
        ArrayList<PlayableCware> data = null;
        // length is selected twice, as columns 2 and 6. Columns 9 to 11 are the zip URLs, and 7
        // and 8 are demotype and the part video name.
        String sql = "select b._id as videoid,b.VideoName as name,b.length,b.audiourl,b.videourl,b.videoHDurl,b.length,b.demotype,b.videoname_part,b.zipaudiourl,b.zipvideourl,b.zipvideohdurl "
                + "from cware_innerlistvideo as b "
                + "where b.InnerCwareID = ? and b.partid = ? "
                + "order by b._id asc";
        String[] columns = new String[]{cwareID, partId};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        // Only the video whose id equals the ware's most recent History entry for this user is
        // marked passed. The ids here are compared without normalization.
        String lastVideoId = getLastVideoId(cwareID, uid);

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            data = new ArrayList<PlayableCware>();
            PlayableCware video;
            do {
                video = new PlayableCware();
                String id = cursor.getString(0);
                video.setVideoId(id);
                video.setCwareId(cwareID);
                if (lastVideoId.equals(id)) {
                    video.setPassed(true);
                } else {
                    video.setPassed(false);
                }
                video.setVideoName(cursor.getString(1));
                video.setLength(cursor.getInt(2));
                // One try covers all six decryptions, so a failure stops the remaining URLs for
                // this row but does not drop the row.
                try {
                    video.setAudioUrl(CipherUtil.decrypt(dlIV, cursor
                            .getString(3)));
                    video.setVideoUrl(CipherUtil.decrypt(dlIV, cursor
                            .getString(4)));
                    video.setVideoHdUrl(CipherUtil.decrypt(dlIV, cursor
                            .getString(5)));
                    video.setAudioZipUrl(CipherUtil.decrypt(dlIV, cursor.getString(9)));
                    video.setVideoZipUrl(CipherUtil.decrypt(dlIV, cursor.getString(10)));
                    video.setVideoHdZipUrl(CipherUtil.decrypt(dlIV, cursor.getString(11)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                video.setLength(cursor.getInt(6));
                video.setWareDesc(cursor.getString(7));
                video.setPartVideoName(cursor.getString(8));
                // 加入已下载视频的本地路径
                video.setLocalPath(queryDownloadPath(cwareID, id));
                // 分段视频名称不为空时用作视频名称
                if (StringUtils.isNotEmpty(video.getPartVideoName())) {
                    video.setVideoName(video.getPartVideoName());
                }
                // 加入本地历史播放记录
                data.add(attachHistory(video, cwareID, uid));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    public static boolean hasHistory(String videoId, String cwareID, String uid) {
        boolean b = false;
        Cursor cursor = null;
        // All three ids must match, so history is per user, per ware and per video.
        String sql = "select _id from History where _id = ? and CwareID = ? and Uid = ?";
        String[] columns = new String[]{videoId, cwareID, uid};
        try {
            cursor = DatabaseManager.getInstance().query(sql, columns);
            if (cursor.getCount() > 0) {
                b = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so a failing query still releases it and the method
            // reports false.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return b;

    }

    /**
     * 获得历史时间
     */
    public static int getLastPlayPosition(String mediaId, String cwareID, String uId) {
        // -1 means no history row or a failed query. It is kept distinct from 0, which the
        // progress code treats as fully watched.
        int lastPlayPosition = -1;
        String sql = "select LastPlayPosition from History where _id = ? and CwareID = ? and Uid = ?";
        String[] columns = new String[]{mediaId, cwareID, uId};
        try {
            Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
            if (cursor != null && cursor.getCount() > 0
                    && cursor.moveToFirst()) {

                // The value is compared against length only after dividing by 1000, so positions
                // are in thousandths of the length unit.
                lastPlayPosition = cursor.getInt(cursor
                        .getColumnIndex("LastPlayPosition"));

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return lastPlayPosition;
    }

    public static boolean isFavorite(String videoId, String cwareId, String uId) {
        // Starts true and is cleared when no favorite row matches. The video id is normalized
        // before matching the vid column.
        boolean is = true;
        String sql = "select _id from cware_user_favorite where vid = ? and cwareid = ? and Uid = ?";
        String[] columns = new String[]{StringUtils.normalize(videoId), cwareId, uId};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        if (cursor == null || cursor.getCount() <= 0) {
            is = false;
        }
        cursor.close();
        return is;
    }

    public static int isDownloaded(String cwareID, String id) {
        int result = 0;
        // Only completed downloads (IsDownload = 1) count. An int is returned so it can feed
        // setDownloadStatus directly.
        String sql = "select * from download where  CwareID = ? and _id = ? and IsDownload = 1";
        String[] columns = new String[]{cwareID, id};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        if (cursor.getCount() > 0) {
            result = 1;
        } else {
            result = 0;
        }
        cursor.close();
        return result;
    }


    /**
     * 根据课件ID和视频id来获取下载的视频播放地址
     */
    public static String queryDownloadPath(String cwareId, String videoId) {
        // Same filter as isDownloaded. The first matching row's path is returned, or null if there
        // is none.
        String sql = "select path from download where  CwareID = ? and _id = ? and IsDownload = 1";
        String[] columns = new String[]{cwareId, videoId};
        String path = null;
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        cursor.close();
        return path;
    }

    /**
     * 得到视频分段和课程的列表，不带下载属性
     */
    public static ArrayList getPartsWithVideos(String cwareId, String dlIV, String uid) {
        // Never null: the list is empty for an empty id or a ware without parts. Otherwise it uses
        // the same header-then-videos layout as getPartVideoList.
        ArrayList list = new ArrayList();
        if (!StringUtils.isEmpty(cwareId)) {
            List pList = queryParts(cwareId);
            int len = 0;
            if (pList != null) {
                len = pList.size();
            }
            if (pList != null && len > 0) {
                for (int i = 0; i < pList.size(); i++) {
                    Attachment p = (Attachment) pList.get(i);
                    String partId = p.getResourceName();
                    String partName = p.getResourceUrl();
                    list.add(partName);
                    // Videos come from the single joined query in getVideosWithHistory, which
                    // returns an empty list rather than null. The null check therefore only guards
                    // the declared type.
                    ArrayList vlist = getVideosWithHistory(cwareId, partId, dlIV, uid);
                    if (vlist != null) {
                        int len_v = vlist.size();
                        for (int j = 0; j < len_v; j++) {
                            PlayableCware v = (PlayableCware) vlist.get(j);
                            list.add(v);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * 得到历史记录和视频
     */
    public static ArrayList<PlayableCware> getVideosWithHistory(String cwareId, String partId,
                                                                String dlIV, String uid) {
        // Created up front, so the caller gets an empty list, not null, when there are no rows or
        // anything in the query throws.
        ArrayList<PlayableCware> vlist = new ArrayList<PlayableCware>();
        try {
            // Left joins keep every video of the part even when it has no download, history or
            // favorite row; those columns are then NULL. The uid filters sit inside the ON clauses
            // so other users' rows do not remove videos.
            String sql = "select a._id as videoid,a.VideoName,a.length,"
                    + "a.audiourl,a.videourl,a.videoHDurl,"
                    + "a.zipaudiourl,a.zipvideourl,a.zipvideoHDurl,"
                    + "a.demotype,a.videoname_part,b.path,b.IsDownload,"
                    + "c.LastPlayPosition,d._id "
                    + "from cware_innerlistvideo as a "
                    + "left join download as b "
                    + "on a.InnerCwareID = b.cwareid "
                    + "and a._id = b._id  "
                    + "left join history as c "
                    + "on a.InnerCwareID = c.cwareid "
                    + "and a._id = c._id "
                    + "and c.uid = ?  "
                    + "left join cware_user_favorite as d "
                    + "on a.InnerCwareID = d.cwareid "
                    + "and a._id = d.vid "
                    + "and d.uid = ?  "
                    + "where a.InnerCwareID = ? and a.partid = ? "
                    + "order by a._id asc";
            // Placeholder order is the two join-clause uids first, then cwareId and partId in the
            // WHERE clause, so this array must follow that order.
            String[] columns = new String[]{uid, uid, cwareId, partId};
            Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
            // Normalized the same way as each row id below, so the equals comparison uses matching
            // forms.
            String lastVideoId = StringUtils.normalize(getLastVideoId(cwareId, uid));
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                PlayableCware video;
                do {
                    video = new PlayableCware();
                    String id = StringUtils.normalize(cursor.getString(0));
                    video.setVideoId(id);
                    video.setCwareId(cwareId);
                    if (lastVideoId.equals(id)) {
                        video.setPassed(true);
                    } else {
                        video.setPassed(false);
                    }

                    video.setVideoName(cursor.getString(1));
                    video.setLength(cursor.getInt(2));
                    try {
                        // Empty stored URLs become "" without calling decrypt, so decrypt only
                        // receives non-empty values.
                        if (StringUtils.isNotEmpty(cursor.getString(3))) {
                            video.setAudioUrl(CipherUtil.decrypt(dlIV, cursor
                                    .getString(3)));
                        } else {
                            video.setAudioUrl("");
                        }
                        if (StringUtils.isNotEmpty(cursor.getString(4))) {
                            video.setVideoUrl(CipherUtil.decrypt(dlIV, cursor
                                    .getString(4)));
                        } else {
                            video.setVideoUrl("");
                        }
                        if (StringUtils.isNotEmpty(cursor.getString(5))) {
                            video.setVideoHdUrl(CipherUtil.decrypt(dlIV, cursor
                                    .getString(5)));
                        } else {
                            video.setVideoHdUrl("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The zip URLs use their own try, so a failure there does not undo the
                    // streaming URLs already set, and the reverse also holds.
                    try {
                        if (StringUtils.isNotEmpty(cursor.getString(6))) {
                            video.setAudioZipUrl(CipherUtil.decrypt(dlIV, cursor
                                    .getString(6)));
                        } else {
                            video.setAudioZipUrl("");
                        }
                        if (StringUtils.isNotEmpty(cursor.getString(7))) {
                            video.setVideoZipUrl(CipherUtil.decrypt(dlIV, cursor
                                    .getString(7)));
                        } else {
                            video.setVideoZipUrl("");
                        }
                        if (StringUtils.isNotEmpty(cursor.getString(8))) {
                            video.setVideoHdZipUrl(CipherUtil.decrypt(dlIV, cursor
                                    .getString(8)));
                        } else {
                            video.setVideoHdZipUrl("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    video.setWareDesc(cursor.getString(9));// 下载模式
                    video.setPartVideoName(cursor.getString(10));// 分段名称

                    // Column 12 is the download table's IsDownload. The local path is only taken
                    // when this equals 1 and the joined path is present.
                    video.setDownloadStatus(cursor.getInt(12));// 设置是否下载属性

                    // 判断有没视频已下载，如果有，设置本地路径
                    if (video.getDownloadStatus() == 1 && !cursor.isNull(11)) {
                        video.setLocalPath(cursor.getString(11));// 设置本地路径
                    }
                    // 判断有没历史记录
                    if (!cursor.isNull(13)) {
                        // 有历史播放记录
                        int lastPlayPosition = cursor.getInt(13);
                        video.setLastPlayPosition(cursor.getInt(13));
                        if (lastPlayPosition > 0) {
                            // Integer division to whole units. For example, 125500 gives 125; with
                            // a length of 250, the percent is 12500 / 250 = 50.0.
                            int num = lastPlayPosition / 1000;
                            // 判断记录中时间是否在视频时长内
                            if (num <= video.getLength()) {
                                // 播放进度取一位小数点
                                try {
                                    double percent = (double) (num * 100)
                                            / (double) video.getLength();
                                    DecimalFormat fmat = new DecimalFormat(
                                            "0.0");
                                    // Rounds to one decimal by formatting with "0.0" and parsing
                                    // the text back. If the formatted text cannot be parsed, the
                                    // catch sets the ratio to 0.0.
                                    percent = Double.parseDouble(fmat
                                            .format(percent));
                                    video.setRatio(percent);
                                } catch (Exception e) {
                                    video.setRatio(0.0);
                                    e.printStackTrace();
                                }
                            }
                        } else if (lastPlayPosition == 0) {
                            // A stored position of 0 is treated as fully watched, 100 percent.
                            video.setRatio(100d);
                        }
                        // Any existing History row marks the video free, whatever its position.
                        video.setFree(true);

                    }
                    if (!cursor.isNull(14)) {
                        // A non-null favorite id in column 14 is recorded through the progress
                        // field as 1.
                        video.setProgress(1);// 是否收藏
                    }
                    // 分段视频名称不为空时用作视频名称
                    if (StringUtils.isNotEmpty(video.getPartVideoName())) {
                        video.setVideoName(video.getPartVideoName());
                    }
                    vlist.add(video);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vlist;
    }

    /**
     * 根据id得到数据库中的视频列表
     */
    public static List<ScoredCware> queryVideosByPart(String cwareId,
            String partId, String dlIV, String uid) {
        // Returns null when cwareId, partId or dlIV is empty, or when the part has no rows.
        List<ScoredCware> data = null;
        if (StringUtils.isEmpty(cwareId) || StringUtils.isEmpty(partId) || StringUtils.isEmpty(dlIV))
            return data;
        String sql = "select "
                + "_id," + "VideoName ,"
                + "length," + "audiourl,"
                + "videourl," + "videoHDurl,"
                + "demotype," + "videoname_part,"
                + "IsDownload "
                + "from cware_innerlistvideo "
                + "where InnerCwareID = ? and partid = ? "
                + "order by _id asc";
        String[] columns = new String[]{cwareId, partId};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        // getLastVideoId returns "" rather than null, so the equals call is safe. It is normalized
        // like the row ids.
        String lastVideoId = StringUtils.normalize(getLastVideoId(cwareId, uid));
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            data = new ArrayList<ScoredCware>();
            ScoredCware video;
            do {
                video = new ScoredCware();
                String id = StringUtils.normalize(cursor.getString(0));
                video.setVideoId(id);
                video.setCwareId(cwareId);
                if (lastVideoId.equals(id)) {
                    video.setPassed(true);
                } else {
                    video.setPassed(false);
                }

                // Unlike getVideosWithHistory, each row here triggers separate queries for
                // history, download path, download status, last position and favorite.
                if (hasHistory(id, cwareId, uid)) {
                    video.setFree(true);
                }

                video.setVideoName(cursor.getString(1));
                video.setLength(cursor.getInt(2));
                // Each URL is decrypted in its own try, so a failure leaves only that field unset
                // and is logged. Empty stored URLs are left untouched rather than set to "".
                try {
                    String audiourl = cursor.getString(3);
                    if (StringUtils.isNotEmpty(audiourl)) {
                        video.setAudioUrl(CipherUtil.decrypt(dlIV, audiourl));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("VideoService", "audiourl为空" + e.toString());
                }
                try {
                    String videourl = cursor.getString(4);
                    if (StringUtils.isNotEmpty(videourl)) {
                        video.setVideoUrl(CipherUtil.decrypt(dlIV, videourl));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("VideoService", "videourl为空" + e.toString());
                }
                try {
                    String videoHDurl = cursor.getString(5);
                    if (StringUtils.isNotEmpty(videoHDurl)) {
                        video.setVideoHdUrl(CipherUtil.decrypt(dlIV, videoHDurl));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("VideoService", "videoHDurl为空" + e.toString());
                }
                video.setWareDesc(cursor.getString(6));
                video.setPartVideoName(cursor.getString(7));

                // 设置已下载视频地址
                video.setLocalPath(queryDownloadPath(cwareId, id));
                // 分段视频名称不为空时用作视频名称
                if (StringUtils.isNotEmpty(video.getPartVideoName())) {
                    video.setVideoName(video.getPartVideoName());
                }
                // This overwrites any status with 1 or 0 from the completed-download check.
                video.setDownloadStatus(isDownloaded(cwareId, id));
                int lastPlayPosition = getLastPlayPosition(id, cwareId, uid);
                video.setLastPlayPosition(lastPlayPosition);
                if (lastPlayPosition > 0) {
                    // The division is done in int before conversion to float. For example, 125500
                    // gives 125; with a length of 250, 125 / 250 × 1000 = 500, rounded to 500 and
                    // divided by 10, so the progress is 50.0.
                    float num = lastPlayPosition / 1000;
                    if (num <= video.getLength()) {
                        double db = num / (float) video.getLength() * 1000;
                        double db1 = (double) Math.round(db) / 10;
                        video.setPlayProgress(db1);
                    }
                } else if (0 == lastPlayPosition) {
                    video.setPlayProgress(100.0);
                }
                // 设置收藏
                if (isFavorite(id, cwareId, uid)) {
                    video.setFavorite(1);
                }

                data.add(video);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;

    }

    /**
     * 获取该课件最近播放的视频id
     */
    private static String getLastVideoId(String cwareId, String uid) {
        // Newest HistoryTime first, so the first row is the most recently played video of this
        // ware for this user.
        String sql = "select _id from History where CwareID = ? and Uid = ? order by HistoryTime desc";
        String[] columns = new String[]{cwareId, uid};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        // Both paths close the cursor before returning. "" is returned when the user has no
        // history for the ware.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            String id = cursor.getString(0);
            cursor.close();
            return id;
        }
        cursor.close();
        return "";
    }

    /**
     * 获取要播放的视频
     */
    public static PlayableCware getHistoryVideo(String uId, String cwareId) {
        // Null for an empty cwareId or no history. Otherwise only id, ware id and last position of
        // the most recent History row are filled.
        PlayableCware video = null;
        if (StringUtils.isNotEmpty(cwareId)) {
            String sql = "select _id,CwareID,LastPlayPosition from History where Uid = ? and CwareID = ? order by HistoryTime desc";
            String[] columns = new String[]{uId, cwareId};
            Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                video = new PlayableCware();
                video.setVideoId(cursor.getString(0));
                video.setCwareId(cursor.getString(1));
                video.setLastPlayPosition(cursor.getInt(2));
            }
            cursor.close();
        }

        return video;
    }

    /**
     * 根据视频的ID找出视频的布局Index,如果找不到默认为1
     */
    public static int indexOfVideo(List vids, int vId) {
        // Returns 1 when no video matches. In a list that starts with a part header, index 1 is
        // that part's first video.
        int index = 1;
        for (int i = 0, len = vids.size(); i < len; i++) {
            Object obj = vids.get(i);
            // Header strings are skipped, but they still count toward the index. For example, in
            // ["A", v10, v11], searching for 11 returns 2.
            if (obj instanceof PlayableCware) {
                PlayableCware vcw = (PlayableCware) obj;
                try {
                    // Ids that do not parse as integers throw here. The exception is printed and
                    // the search continues with the next element.
                    if (Integer.valueOf(vcw.getVideoId()).intValue() == vId) {
                        index = i;
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return index;
    }

    /**
     * 将历史时间加到视频中
     */
    private static PlayableCware attachHistory(PlayableCware video, String cwareId, String uid) {
        // An inner join of History with the video row for one ware, user and video. No match
        // leaves the video exactly as passed in.
        String sql = "select distinct(a._id) as _id, a.LastPlayPosition as LastPlayPosition,"
                + "b.VideoName as VideoName,"
                + "b.videourl as videourl,"
                + "b.audiourl as audiourl, "
                + "b.IsDownload as IsDownload ,"
                + "b.length as length,"
                + "b.videoname_part "
                + "from "
                + "History as a , "
                + "Cware_InnerListVideo as b "
                + "where "
                + "a._id = b._id "
                + "and a.CwareID = b.InnerCwareID "
                + "and a.CwareID =? "
                + "and a.Uid = ? "
                + "and a._id=? "
                + "order by b._id";

        // The order is bound to a.CwareID, a.Uid and a._id, in that sequence.
        String[] columns = new String[]{cwareId, uid,
                video.getVideoId()};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        // Only the first matching row is applied. It overwrites id, position, name, download
        // status, length and part name, and marks the video free.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            video.setVideoId(cursor.getString(0));// id
            video.setLastPlayPosition(cursor.getInt(1));
            video.setVideoName(cursor.getString(2));

            video.setDownloadStatus(cursor.getInt(5));
            video.setLength(cursor.getInt(6));
            video.setPartVideoName(cursor.getString(7));
            // 分段视频名称不为空时用作视频名称
            if (StringUtils.isNotEmpty(video.getPartVideoName())) {
                video.setVideoName(video.getPartVideoName());
            }
            video.setFree(true);
        }
        cursor.close();
        return video;

    }

    /**
     * 获取某个课程已经学习的总时间
     */
    public static int getSubjectStudyMinutes(String subjectId, String uid) {
        int totalTime = 0;
        // Joins History to CWARE on both ware id and subject, then to the video row for its
        // length. History rows with no matching ware or video are not counted.
        String sql = "select a.lastplayposition," +
                "c.length from History as a inner join CWARE as b on a.cwareid = b._id and a.subjectid = b.cid " +
                "inner join cware_innerlistvideo as c " +
                "on c._id =a._id and a.CwareID = c.InnerCwareID " +
                "where a.subjectid = ? and a.Uid = ?";
        String[] columns = new String[]{subjectId, uid};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        // A position of 0 counts as the whole video, as length × 1000; otherwise the stored
        // position is added. For example, rows (0, 300) and (90000, 600) sum to 300000 + 90000 =
        // 390000.
        while (cursor.moveToNext()) {
            if (cursor.getInt(0) == 0) {
                totalTime += cursor.getInt(1) * 1000;
            } else {
                totalTime += cursor.getInt(0);
            }

        }
        cursor.close();
        // The total is divided by 1000 and the resulting whole number is handed to
        // TimeUtil.secondsToMinutes. A zero total skips that call and returns 0.
        if (totalTime != 0) {
            totalTime = TimeUtil.secondsToMinutes(totalTime / 1000);
        }
        return totalTime;
    }

    /**
     * 获取今天学习的时间
     */
    public static int getTodayStudyMinutes(String subjectId, String uid) {
        int totalTime = 0;
        String sql = "select a.lastplayposition," +
                "c.length from History as a inner join CWARE as b on a.cwareid = b._id and a.subjectid = b.cid " +
                "inner join cware_innerlistvideo as c " +
                "on c._id =a._id and a.CwareID = c.InnerCwareID " +
                "where a.subjectid = ? and a.Uid = ? and HistoryTime>?";
        String[] columns = new String[]{subjectId, uid, DateUtil.formatDate(new Date())};
        Cursor cursor = DatabaseManager.getInstance().query(sql, columns);
        // Same accumulation as getSubjectStudyMinutes: a position of 0 counts the whole length ×
        // 1000, and any other position is added as stored.
        while (cursor.moveToNext()) {
            if (cursor.getInt(0) == 0) {
                totalTime += cursor.getInt(1) * 1000;
            } else {
                totalTime += cursor.getInt(0);
            }
        }
        cursor.close();
        // As in getSubjectStudyMinutes, a zero total is returned unchanged without calling
        // TimeUtil.
        if (totalTime != 0) {
            totalTime = TimeUtil.secondsToMinutes(totalTime / 1000);
        }
        return totalTime;
    }
}
