/*
 * Reads and writes the local History table of played videos, keyed by video _id, CwareID, Uid and
 * subjectid, and joins it with the CWARE, cware_detail, SUBJECT and cware_innerlistvideo tables.
 * Each static method gets the DatabaseManager singleton and runs one query or statement, so the
 * methods share no state beyond the database. insertHistory creates a row with LastPlayPosition 1,
 * and updateHistoryProgress moves it forward. getHistoryVideos and getTotalPlayTime read the rows
 * back per subject and user for the history screen.
 */
package com.obdera.chinaacc.caishui.pad.course.db;

import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.model.Chapter;
import com.obdera.chinaacc.caishui.pad.course.model.CourseDetail;
import com.obdera.chinaacc.caishui.pad.course.model.StudyPlan;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class HistoryDao {
    /**
     * Returns null when the user has no history; otherwise only the first row in descending
     * HistoryTime order is used.
     */
    public static Chapter findLatestHistory(String pUid) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        String sql = "select b.cid,c.boardid,d.name from History as a"
                + " inner join CWARE as b on a.cwareid=b._id"
                + " inner join cware_detail as c on b.cwid=c.cwid"
                + " inner join SUBJECT as d on b.cid=d.cid"
                + " where a.Uid = ? order by HistoryTime desc";

        String[] selectionArgs = new String[] { pUid };
        Cursor cursor = databaseManager.query(sql, selectionArgs);

        Chapter chapter = null;
        if (cursor.moveToNext()) {
            chapter = new Chapter();
            String cid = cursor.getString(0);
            String boardid = cursor.getString(1);
            String subjectName = cursor.getString(2);
            // Chapter serves as a carrier: the subject id goes into chapterId, the board id into
            // lessonCount and the subject name into chapterName, so callers must read them back
            // through those getters.
            chapter.setChapterId(cid);
            chapter.setLessonCount(boardid);
            chapter.setChapterName(subjectName);
        }
        cursor.close();
        return chapter;
    }

    public static boolean isHistoryRecorded(String id, String cwareid,
            String uid, String subjectid) {
        boolean result = false;
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        String sql = "select _id from History where _id = ? and CwareID = ? and Uid = ? and subjectid=?";
        // A row saved without a subjectid is first stamped with this subject, so the select below
        // can match and count it; running the select first would report such rows as missing.
        String yesterday_sql = "update History set subjectid = ? where _id = ? and CwareID = ? and Uid = ? and subjectid is null";
        String[] yesterday_selectionArgs = new String[] { subjectid, id,
                cwareid, uid };
        databaseManager.execSql(yesterday_sql, yesterday_selectionArgs);
        String[] selectionArgs = new String[] { id, cwareid, uid, subjectid };
        Cursor cursor = null;
        try {
            cursor = databaseManager.query(sql, selectionArgs);
            // Any matching row counts, and duplicates also give true.
            if (cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public static void insertHistory(String id, String uid, String cwareid,
            String subjectid) {
        try {
            // HistoryTime is stamped with the current formatted date, and LastPlayPosition starts
            // at 1, the value updateHistoryProgress ignores.
            String sql = "insert into History(_id,Uid,CwareID,HistoryTime,LastPlayPosition,subjectid) values(?,?,?,?,?,?)";
            String[] insertArgs = new String[] { id, uid, cwareid,
                    DateUtil.format(new Date()), "1", subjectid };
            DatabaseManager.getInstance().execSql(sql, insertArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateHistoryProgress(String id, String cwareid,
            int lastPlayPosition, String uid, String subjectid) {
        // A position of 1 leaves the row unchanged, including its HistoryTime.
        if (lastPlayPosition != 1) {
            try {
                // Each saved position resets synstatus to 0. The row must also match subjectid, so
                // rows still lacking one are skipped until isHistoryRecorded stamps them.
                String sql = "update History set"
                        + " synstatus =0,HistoryTime = ?,LastPlayPosition = ?"
                        + " where _id = ? and CwareID = ? and Uid = ? and subjectid=?";
                Object[] updateArgs = new Object[] {
                        DateUtil.format(new Date()),
                        lastPlayPosition, id, cwareid, uid,
                        subjectid };
                DatabaseManager.getInstance().execSql(sql, updateArgs);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when no row matches; subjectid is not part of the match, so a row of any subject
     * can supply the value.
     */
    public static int getLastPlayPosition(String id, String cwareid, String uid) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        String sql = "select LastPlayPosition from History where _id = ? and CwareID = ? and Uid = ?";
        String[] selectionArgs = new String[] { id, cwareid, uid };
        Cursor cursor = null;
        int lastPlayPosition = 0;
        try {
            cursor = databaseManager.query(sql, selectionArgs);
            if ((cursor != null) && (cursor.getCount() > 0)
                    && cursor.moveToFirst()) {
                lastPlayPosition = cursor.getInt(cursor
                        .getColumnIndex("LastPlayPosition"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastPlayPosition;
    }

    /**
     * Returns only rows whose video exists both in CWARE for the same subject and in
     * cware_innerlistvideo, newest HistoryTime first; the result is an empty list when nothing
     * matches.
     */
    public static ArrayList<StudyPlan> getHistoryVideos(String subjectid,
            String userid) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        String sql = "select a._id,a.cwareid,a.historytime,a.lastplayposition,"
                + "b.cwarename,c.videoname,c.length from History as a"
                + " inner join CWARE as b on a.cwareid = b._id and a.subjectid = b.cid"
                + " inner join cware_innerlistvideo as c on b._id = c.innercwareid and a._id =c._id"
                + " where a.subjectid = ? and a.Uid = ?"
                + " order by a.historytime desc";

        String[] selectionArgs = new String[] { subjectid, userid };
        Cursor cursor = databaseManager.query(sql, selectionArgs);
        ArrayList<StudyPlan> listVideos = new ArrayList<StudyPlan>();
        while (cursor.moveToNext()) {
            StudyPlan video = new StudyPlan();
            // StudyPlan fields are reused: the video _id goes into timeLimit, the cware id into
            // correctCount, the history time into planUrl and the last position into
            // questionCount.
            video.setTimeLimit(cursor.getInt(0));
            video.setCorrectCount(cursor.getInt(1));
            video.setPlanUrl(cursor.getString(2));
            video.setQuestionCount(cursor.getInt(3));
            // the cware name,not a plan.
            video.setPlanId(cursor.getString(4));
            // video name
            video.setPlanName(cursor.getString(5));
            // video length
            video.setSortOrder(cursor.getInt(6));
            listVideos.add(video);
        }
        // 关闭游标
        cursor.close();
        // 返回集合
        return listVideos;
    }

    /**
     * Returns null when no CWARE row has this _id.
     */
    public static CourseDetail getCwareById(String cwareID) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        String sql = "select _id,CwID,CwareUrl,CwareName from CWARE where _id = ? ";
        String[] selectionArgs = new String[] { cwareID };
        CourseDetail detail = null;
        Cursor cursor = databaseManager.query(sql, selectionArgs);
        if ((cursor != null) && (cursor.moveToNext())) {
            detail = new CourseDetail();
            // Columns land in unrelated setters: _id in videoId, CwID in cwareId, CwareUrl in
            // updateTime and CwareName in nextBeginTime; HistoryActivity.launchPlayer reads them
            // back in that pairing.
            detail.setVideoId(cursor.getString(0));
            detail.setCwareId(cursor.getString(1));
            detail.setUpdateTime(cursor.getString(2));
            detail.setNextBeginTime(cursor.getString(3));
        }
        if (cursor != null) {
            cursor.close();
        }
        return detail;
    }

    /**
     * 根据科目id获取播放总时长
     */
    public static int getTotalPlayTime(String subjectid, String userid) {

        // 数据库操作对象
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        // 查询语句
        String sql = "select a.lastplayposition,c.length"
                + " from History as a"
                + " inner join CWARE as b on a.cwareid = b._id and a.subjectid = b.cid"
                + " inner join cware_innerlistvideo as c on c._id =a._id and a.CwareID = c.InnerCwareID"
                + " where a.subjectid = ? and a.Uid = ?";
        // Only rows whose video exists in CWARE for the same subject and in cware_innerlistvideo
        // are summed.
        String[] selectionArgs = new String[] { subjectid, userid };
        // 执行查询,返回游标
        Cursor cursor = databaseManager.query(sql, selectionArgs);
        int totalTime = 0;
        int playlength = 0;
        while (cursor.moveToNext()) {
            playlength = cursor.getInt(0);
            // A row with no saved position counts its full length times 1000; otherwise the
            // position counts. Example: positions 45000 and 0 with lengths 300 and 120 give 45000
            // + 120000 = 165000, which HistoryActivity divides by 1000 to get 165 seconds.
            if (playlength == 0) {
                playlength = cursor.getInt(1);
                playlength = playlength * 1000;
            }
            totalTime = totalTime + playlength;
        }
        // 关闭游标
        cursor.close();
        // 返回对应值
        return totalTime;
    }

}
