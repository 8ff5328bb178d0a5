/*
 * Static helpers over the local course_user_course table, reached through the shared
 * DatabaseManager, record which courses a user owns and read details back. saveCourse inserts one
 * row per user and course. The getters read one column by uid and course id, and getCourseIds
 * joins with topic_subject to list a user's courses for a tid. Write methods print any exception
 * instead of throwing it.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.course.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**本地课程管理类*/
public class CourseAccessService {


	/**删除该用户数据*/
	public static void deleteByUid(String uid) {
		try {
			// The uid is built into the SQL text, so sqlEscapeString quotes it. A null uid becomes
			// the quoted text 'null' rather than failing.
			String sql = "delete from course_user_course where uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(uid));
			DatabaseManager.getInstance().execSql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**根据用户的id获取课程结束的日期*/
	public static String getEndDate(String courseId,String uid) {
		String enddate = "";

		// Arguments follow the order of the placeholders, uid before course id. With no row or a
		// null cursor the result stays "", and only the first row is read.
		Cursor cursor = DatabaseManager.getInstance().query("select enddate from course_user_course where uid=? and courseId=?", new String[]{String.valueOf(uid), String.valueOf(courseId)});
		if (cursor != null ) {
			if (cursor.moveToFirst()) {
				enddate = cursor.getString(0);
			}
			cursor.close();
		}
		return enddate;
	} 

	/**根据某个uid和课程id获取该课程的boardid*/
	public static String getBoardId(String courseId,String uid) {
		String boardId = "";
		Cursor cursor = DatabaseManager.getInstance().query("select boardid from course_user_course where uid=? and courseId=?", new String[]{String.valueOf(uid), String.valueOf(courseId)});
		if (cursor != null ) {
			if (cursor.moveToFirst()) {
				boardId = cursor.getString(0);
			}
			cursor.close();
		}
		return boardId;
	}

	/**根据某个uid和课程id获取该课程的categoryid*/
	public static String getCategoryId(String courseId,String uid) {
		String categoryId = "";
		Cursor cursor = DatabaseManager.getInstance().query("select categoryid from course_user_course where uid=? and courseId=?", new String[]{String.valueOf(uid), String.valueOf(courseId)});
		if (cursor != null ) {
			if (cursor.moveToFirst()) {
				categoryId = cursor.getString(0);
			}
			cursor.close();
		}
		return categoryId;
	}
	/**根据考试id和用户id获取课程id
	 * @param tid 考试id
	 * @param uid 用户id*/
	public static List<String> getCourseIds(String tid, String uid) {
		// Stays null when no rows match, so callers get null rather than an empty list and must
		// check for it.
		List<String> ids = null;
		String sql = "select b.courseid from topic_subject as a, course_user_course as b where  a.subjectid=b.courseid and a.tid=? and b.uid=?";
		String[] args = new String []{tid,uid};
		Cursor cursor = DatabaseManager.getInstance().query(sql, args);
		if (cursor != null ) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					ids = new ArrayList<String>();
					do {
						ids.add(cursor.getString(cursor.getColumnIndex("courseid")));
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return ids;
	}

	/**判断该用户是否已经购买了此课程*/
	public static boolean hasCourse(String courseId,String uid) {
		String sql = "select * from course_user_course where courseid=? and uid=?";
		boolean has = false;
		String[] args = new String []{courseId, uid};
		Cursor cursor = DatabaseManager.getInstance().query(sql, args); 
		if (cursor != null ) {
			// Only the row count matters here, so any matching row means true, whatever its
			// enddate.
			if (cursor.getCount() > 0) {
				has = true;
			}
			cursor.close();
		}
		return has;
	}

	/**保存用户已经购买的课程信息到本地数据库*/
	public static void saveCourse(String uid, String courseId,
			int downloadOpen, String enddate, String boardid,Subject subject) {
		try {
			ContentValues cv=new ContentValues();
			cv.put("uid", uid);
			cv.put("courseid", courseId);
			cv.put("downloadOpen", downloadOpen);
			cv.put("enddate", enddate);
			cv.put("boardid", boardid);
			// If subject is null the call throws here, before the insert, so the catch prints the
			// error and no row is written.
			cv.put("categoryid", subject.getSubjectId());
			cv.put("categoryname", subject.getSubjectName());
			cv.put("categorysequence", subject.getSubjectUrl());
			// Nothing checks for an existing row first, so callers that must avoid duplicates can
			// call hasCourse beforehand.
			DatabaseManager.getInstance().insert("course_user_course", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}





}
