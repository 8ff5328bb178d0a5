/*
 * Reads and writes two tables on the shared database from DatabaseHelper. msg_push holds general
 * pushed messages, mapped to PushMessage. msg_course holds per-course messages carried in Lesson
 * objects. A value of 0 in msg_push.message or msg_course.status marks a row unread, and 1 marks
 * it read. Both load methods return null, not an empty list, when no rows match, so callers must
 * check for null.
 */
package com.obdera.chinaacc.caishui.pad.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.pad.course.model.Lesson;
import com.obdera.chinaacc.caishui.pad.push.model.PushMessage;
import com.obdera.frame.task.DatabaseHelper;

import java.util.ArrayList;

public class PushMessageDao {
	private SQLiteDatabase db;

	public PushMessageDao(Context context) {
		db = DatabaseHelper.getInstance().getDatabase();
	}

	/**
	 * 把当前的消息全部标为已读
	 * 
	 * @throws Exception
	 */
	public void markAllRead() throws Exception {
		// Re-reads every row and updates each one by its title and updateTime. Rows that share
		// both values are all updated by any one of them.
		ArrayList<PushMessage> msgList = loadMessages();
		if (msgList == null) {
			return;
		}
		for (int i = 0; i < msgList.size(); i++) {
			Object[] params = { msgList.get(i).getContent(),
					msgList.get(i).getTime() };
			String sql = "update msg_push set message = 1 where title=? and updateTime=?"; // 把未读修改为已读
			db.execSQL(sql, params);
		}
	}

	/**
	 * 计算当前的未读消息总数
	 */
	public int countUnread() {
		// The count comes from the cursor's row count; no COUNT query is used.
		String sql = "select _id from msg_push where message=0"; // 未读
		Cursor c = db.rawQuery(sql, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * 从 msg_push 表取出消息列表，没有消息时返回 null
	 */
	public ArrayList<PushMessage> loadMessages() {
		// Column order matters: index 0 is title and goes to content, 1 is message and goes to
		// status, 2 is updateTime and goes to time.
		String sql = "select title,message,updateTime from msg_push order by updateTime desc";
		Cursor cursor = db.rawQuery(sql, null);
		ArrayList<PushMessage> messages = null;
		// getCount is checked first, so an empty result leaves messages as null.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			messages = new ArrayList<PushMessage>();
			do {
				PushMessage message = new PushMessage();
				message.setContent(cursor.getString(0));
				message.setStatus(cursor.getString(1));
				message.setTime(cursor.getString(2));
				messages.add(message);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return messages;
	}

	/**
	 * 检查是否已存在该课件的课程消息
	 * 
	 * @param courseID
	 * @param cwareID
	 */
	public boolean hasCourseMessage(String courseID, String cwareID) {
		String sql = "select * from msg_course where  courseID =? and cwareID = ?";
		Cursor cursor = db.rawQuery(sql, new String[] { courseID, cwareID });
		boolean flag = cursor.getCount() > 0 ? true : false;
		cursor.close();
		return flag;
	}

	/**
	 * 保存课程推送消息，已存在时不重复保存
	 * 
	 * @param courseID
	 * @param lesson
	 */
	public void saveCourseMessage(String courseID, Lesson lesson) {
		// The lesson's title is what gets stored as cwareID, so it is also the key for the
		// duplicate check. If a row with the same courseID and cwareID exists, nothing is written.
		boolean hasOpened = hasCourseMessage(courseID, lesson.getTitle());
		if (!hasOpened) {
			ContentValues values = new ContentValues();
			// Lesson fields hold message columns: title goes to cwareID, chapterId to cwareTitle,
			// videoUrl to content, duration to createTime, and name to status. The result of
			// insert is not checked.
			values.put("courseID", courseID);
			values.put("cwareID", lesson.getTitle());
			values.put("cwareTitle", lesson.getChapterId());
			values.put("content", lesson.getVideoUrl());
			values.put("createTime", lesson.getDuration());
			values.put("status", lesson.getName());
			db.insert("msg_course", null, values);
		}
	}

	/**
	 * 从 msg_course 表中取出该课程的消息列表前20条
	 * 
	 * @param courseID
	 */
	public ArrayList<Lesson> loadCourseMessages(String courseID) {
		// LIMIT 0,20 skips no rows and returns at most 20, newest createTime first.
		String sql = "select courseID,cwareID,cwareTitle,content,createTime,status from msg_course where courseID=?"
				+ " order by createTime desc limit 0,20";
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(courseID) });
		ArrayList<Lesson> messages = null;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			messages = new ArrayList<Lesson>();
			do {
				Lesson lesson = new Lesson();
				// Read-back mapping: courseID goes to cwareId, and the other columns return to the
				// Lesson fields they were saved from in saveCourseMessage.
				lesson.setCwareId(cursor.getString(0));
				lesson.setTitle(cursor.getString(1));
				lesson.setChapterId(cursor.getString(2));
				lesson.setVideoUrl(cursor.getString(3));
				lesson.setDuration(cursor.getString(4));
				lesson.setName(cursor.getString(5));
				messages.add(lesson);
			} while (cursor.moveToNext());
		}

		cursor.close();

		return messages;
	}

	/**
	 * 计算当前课程未读消息总数
	 * 
	 * @param courseID
	 */
	public int countUnreadCourseMessages(String courseID) {
		// The status column is filled from Lesson.getName in saveCourseMessage, so a row counts as
		// unread only if that name was stored as 0.
		String sql = "select _id from msg_course where status=0 and courseID=?"; // 未读
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(courseID) });

		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * 把指定课程的某条消息标记为已读
	 * 
	 * @param courseID
	 * @param cwareID
	 * @throws Exception
	 */
	public void markCourseMessageRead(String courseID, String cwareID)
			throws Exception {
		Object[] params = { courseID, cwareID };
		String sql = "update msg_course set status = 1 where courseID= ? and cwareID= ?"; // 把未读修改为已读
		// Any SQL error propagates to the caller through the throws clause.
		db.execSQL(sql, params);
	}

	/**
	 * 删除指定课程所有消息
	 * 
	 * @param courseID
	 */
	public void deleteCourseMessages(String courseID) {
		// Unlike markCourseMessageRead, any failure here is printed and swallowed, so the caller
		// cannot tell whether the rows were deleted.
		try {
			String sql = "delete from msg_course where courseID =?";
			db.execSQL(sql, new String[] { courseID });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
