/*
 * Saves, reads and exports per-user playback history kept in the local history table through the
 * shared DatabaseManager. Saves are an update-then-insert keyed on history id, courseware id, user
 * id and subject, and they store the position in milliseconds and synstatus 1. The load methods
 * return rows from the last 7 days whose synstatus is not 1, joined to cware for the URL. They
 * reduce these to one item per courseware, with the position back in seconds.
 */
package com.obdera.chinaacc.caishui.pad.course.history;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放记录数据访问层
 * 
 */
public class HistoryDao {
	/**
	 * 更新subjectId
	 * 
	 * @param subjectId
	 * @param item
	 * @param uid
	 */
	public static void updateSubjectId(String subjectId, HistoryItem item, String uid) {
		// Only rows whose subjectid is still null change, so an existing subject is kept; uid
		// comes from the argument, not from the item.
		String sql = "update History set subjectid = ? where _id = ? and CwareID = ? and Uid = ? and subjectid is null";
		String[] params = new String[] { subjectId, item.getHistoryId(), item.getCwareId(), uid };
		DatabaseManager.getInstance().execSql(sql, (Object[]) params);
	}

	/**
	 * 保存一条记录
	 * 
	 * @param historyItem
	 */
	public static void saveHistory(HistoryItem historyItem) {
		// Null items and items without a subject id are skipped, since the subject is part of the
		// match key.
		if (historyItem != null && !StringUtils.isEmpty(historyItem.getSubjectId())) {
			// Because subjectid is in the match, the same ids under another subject do not match
			// and get a separate row.
			String sql = "_id = ? and CwareID = ? and Uid = ? and subjectid=?";
			String[] params = new String[] {
					historyItem.getHistoryId(),
					historyItem.getCwareId(),
					historyItem.getUid(),
					historyItem.getSubjectId() };

			ContentValues valuse = new ContentValues();
			valuse.put("_id", historyItem.getHistoryId());
			valuse.put("CwareID", historyItem.getCwareId());
			valuse.put("Uid", historyItem.getUid());
			valuse.put("subjectid", historyItem.getSubjectId());
			valuse.put("HistoryTime", historyItem.getHistoryTime());
			try {
				// Converts seconds to milliseconds: "95" is stored as 95000. A null or non-integer
				// string such as "1.5" throws NumberFormatException and stores 0.
				valuse.put(
						"LastPlayPosition",
						Integer.valueOf(historyItem.getLastPlayPosition()) * 1000);
			} catch (NumberFormatException e) {
				valuse.put("LastPlayPosition", 0);
				e.printStackTrace();
			}
			valuse.put("synstatus", 1);
			int result = DatabaseManager.getInstance().update("history", valuse, sql, params);
			// No row matched, so the same values are inserted.
			if (result <= 0) {
				DatabaseManager.getInstance().insert("history", null, valuse);
			}
		}
	}

	/**
	 * 保存一条记录
	 */
	public static void saveHistoryWithSubject(HistoryItem historyItem,
			String subjectId) {
		int result = 0;
		// Works as saveHistory does, but the subjectId argument replaces the item's own subject id
		// in both the match and the stored row.
		if (historyItem != null && !StringUtils.isEmpty(subjectId)) {
			String sql = "_id = ? and CwareID = ? and Uid = ? and subjectid=?";
			String[] params = new String[] { historyItem.getHistoryId(),
					historyItem.getCwareId(), historyItem.getUid(), subjectId };
			ContentValues valuse = new ContentValues();
			valuse.put("_id", historyItem.getHistoryId());
			valuse.put("CwareID", historyItem.getCwareId());
			valuse.put("Uid", historyItem.getUid());
			valuse.put("subjectid", subjectId);
			valuse.put("HistoryTime", historyItem.getHistoryTime());
			try {
				valuse.put("LastPlayPosition",
						Integer.valueOf(historyItem.getLastPlayPosition()) * 1000);
			} catch (NumberFormatException e) {
				valuse.put("LastPlayPosition", 0);
				e.printStackTrace();
			}
			valuse.put("synstatus", 1);
			result = DatabaseManager.getInstance().update("history", valuse, sql, params);
			if (result <= 0) {
				DatabaseManager.getInstance().insert("history", null, valuse);
			}
		}
	}

	/**
	 * Marks the user's history rows from the last 7 local days as synced.
	 */
	public static void markRecentSynced(String uid) {
		ContentValues cv = new ContentValues();
		cv.put("synstatus", 1);
		// julianday differences are fractional days. A HistoryTime 6.5 days before local now
		// matches and one exactly 7 days back does not; an unparseable HistoryTime gives NULL and
		// is skipped.
		DatabaseManager
				.getInstance()
				.update("history", cv,
						"Uid = ? and julianday(datetime('now','localtime'))-julianday(HistoryTime) <7", new String[] { uid });
	}

	/**
	 * 将list转换为json
	 */
	public static String toJson(List<HistoryItem> list) {
		// A null list gives an empty string, while an empty list gives {"history":[]}.
		if (list == null) {
			return "";
		}
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				JSONObject json = new JSONObject();
				json.put("uid", list.get(i).getUid());
				json.put("cwareid", list.get(i).getCwareId());
				json.put("videoid", list.get(i).getHistoryId());
				// Whole seconds, under the name the history fetch reads back.
				json.put("nextBeginTime", list.get(i).getLastPlayPosition());
				json.put("updateTime", list.get(i).getHistoryTime());
				json.put("cwareUrl", list.get(i).getCwareUrl());
				jsonArray.put(i, json);
			}
			jsonObject.put("history", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 加载指定学科历史记录
	 * 
	 * @param uid
	 * @param subjectId
	 * @return
	 */
	public static ArrayList<HistoryItem> loadRecentBySubject(String uid,
			String subjectId) {
		// An empty subject id returns null, not an empty list; uid is not checked.
		if (StringUtils.isEmpty(subjectId)) {
			return null;
		}
		String sql = "select a._id,a.CwareID,a.Uid,a.HistoryTime,a.LastPlayPosition,b.cwareurl "
				+ "from history as a inner join cware as b on a.cwareid = b._id "
				+ "where a.synstatus <>1 and  a.Uid = ? and a.subjectid = ? and julianday(datetime('now','localtime'))-julianday(a.HistoryTime) <7 order by a.CwareID,a.HistoryTime desc";
		String[] params = new String[] { uid, subjectId };
		Cursor cursor = DatabaseManager.getInstance().query(sql, params);
		ArrayList<HistoryItem> results = new ArrayList<HistoryItem>();
		String lastCwareId = "";
		while (cursor.moveToNext()) {
			// Keeps the first row of each CwareID run: rows A 10:00, A 09:00, B 08:00 yield two
			// items, A from its 10:00 row and B.
			if (!lastCwareId.equals(cursor.getString(1))) {
				lastCwareId = cursor.getString(1);
				HistoryItem item = new HistoryItem();
				item.setHistoryId(cursor.getString(0));
				item.setCwareId(lastCwareId);
				item.setUid(cursor.getString(2));
				item.setHistoryTime(cursor.getString(3));
				// Integer division returns whole seconds: 95999 becomes "95".
				item.setLastPlayPosition(cursor.getInt(4) / 1000 + "");
				item.setCwareUrl(cursor.getString(5));
				results.add(item);
			}
		}
		cursor.close();
		return results;
	}

	/**
	 * 加载最近播放历史
	 * 
	 * @param uid
	 * @return
	 */
	public static ArrayList<HistoryItem> loadRecent(String uid) {
		// Runs the same query and reduction as loadRecentBySubject without the subject filter; an
		// empty uid returns null.
		if (StringUtils.isEmpty(uid)) {
			return null;
		}
		String sql = "select a._id,a.CwareID,a.Uid,a.HistoryTime,a.LastPlayPosition,b.cwareurl "
				+ "from history as a inner join cware as b on a.cwareid = b._id "
				+ "where a.synstatus <>1 and  a.Uid = ? and julianday(datetime('now','localtime'))-julianday(a.HistoryTime) <7 order by a.CwareID,a.HistoryTime desc";
		String[] params = new String[] { uid };
		Cursor cursor = DatabaseManager.getInstance().query(sql, params);
		ArrayList<HistoryItem> results = new ArrayList<HistoryItem>();
		String lastCwareId = "";
		while (cursor.moveToNext()) {
			if (!lastCwareId.equals(cursor.getString(1))) {
				lastCwareId = cursor.getString(1);
				HistoryItem item = new HistoryItem();
				item.setHistoryId(cursor.getString(0));
				item.setCwareId(lastCwareId);
				item.setUid(cursor.getString(2));
				item.setHistoryTime(cursor.getString(3));
				item.setLastPlayPosition(cursor.getInt(4) / 1000 + "");
				item.setCwareUrl(cursor.getString(5));
				results.add(item);
			}
		}
		cursor.close();
		return results;
	}
}
