/*
 * Inserts and deletes per-user lesson rows (course id, cwId, study time and a mobileopen value) in
 * the local course_user_cware table through DatabaseManager, printing any exception instead of
 * throwing it.
 */
package com.obdera.chinaacc.caishui.pad.app.service;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;

public class CourseCwareDao {
	/**删除该用户数据*/
	public static void deleteByUid(String uid) {
		try {
			// The uid is built into the SQL string, so sqlEscapeString quotes it.
			String sql = "delete from course_user_cware where uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(uid));
			DatabaseManager.getInstance().execSql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****保存某节课的cwid*/
	public static void saveCware(String uid, String courseid,String cwId,
			String studyTime, String mobileopen) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("uid", uid);
			cv.put("courseid", courseid);
			cv.put("cwId", cwId);
			cv.put("studyTime", studyTime);
			cv.put("mobileopen", mobileopen);
			DatabaseManager.getInstance().insert("course_user_cware", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
