/*
 * Reads shopping data from the local SQLite database: the topics linked to a major, the full list
 * of majors, and whether a user owns a course. Each query opens a cursor on the database fetched
 * at construction, maps its rows to entity objects, and closes the cursor before returning.
 */
package com.obdera.chinaacc.caishui.pad.shopping.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseList;
import com.obdera.chinaacc.caishui.pad.shopping.entity.CourseTag;
import com.obdera.frame.task.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取选课中心相关数据
 */
public class ShoppingDao {

	private SQLiteDatabase db;

	/**
	 * 初始化DatabaseHelper
	 */
	public ShoppingDao() {
		// The database is fetched once here and reused by every query on this object.
		db = DatabaseHelper.getInstance().getDatabase();
	}

	/**
	 * Appends one CourseList for each topic that major_topic links to majorId, in ascending
	 * seqence order. A null list makes the call do nothing, and entries already in the list are
	 * kept.
	 */
	public void loadTopics(List<CourseList> list, int majorId, String cardNumber) {
		if (list != null) {
			StringBuilder sql = new StringBuilder();
			sql.append("select a.tid,a.tname,a.seqence ");
			sql.append("from " + "TOPIC" + " as a ");
			sql.append("inner join major_topic as b on a.tid = b.topicid ");
			sql.append("where b.majorid= " + majorId);
			sql.append(" order by a.seqence asc");
			Cursor cursor = db.rawQuery(sql.toString(), null);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				CourseList model;
				do {
					model = new CourseList();
					// The topic id is stored through setTotal, the major id as code and the card
					// number as message. Each entry starts with an empty course list.
					model.setTotal(cursor.getInt(cursor.getColumnIndex("tid")));
					model.setName(cursor.getString(cursor.getColumnIndex("tname")));
					model.setCode(majorId);
					model.setMessage(cardNumber);
					model.setCourses(new ArrayList<>());
					list.add(model);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	/**
	 * Returns every major row as a CourseTag built from majorid, majorname and seqence, ordered by
	 * seqence. An empty table gives an empty list rather than null.
	 */
	public List<CourseTag> loadMajors() {
		Cursor cursor = db.rawQuery("select * from major ORDER BY seqence ASC", null);
		List<CourseTag> list = new ArrayList<CourseTag>();
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			CourseTag tag;
			do {
				tag = new CourseTag(cursor.getInt(cursor.getColumnIndex("majorid")), cursor.getString(cursor.getColumnIndex("majorname")), cursor.getInt(cursor.getColumnIndex("seqence")));
				list.add(tag);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns true when course_user_course has at least one row for this course and user. Both
	 * values are bound as query arguments instead of being pasted into the SQL.
	 */
	public boolean hasPurchasedCourse(String courseId, String userId) {
		boolean hasPurchased = false;
		String sql = "select * from " + "course_user_course" + " where courseId = ? and " + "uid = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(courseId), String.valueOf(userId) });
		if (cursor != null && cursor.getCount() > 0) {
			hasPurchased = true;
			cursor.close();
		} else {
			cursor.close();
		}
		return hasPurchased;
	}
}
