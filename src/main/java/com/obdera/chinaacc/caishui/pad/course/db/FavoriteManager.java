/*
 * Static helpers over the cware_user_favorite table, keyed by video id, cware id and uid.
 * isFavorite takes videoId, cwareId, uid, while addFavorite and removeFavorite take videoId, uid,
 * cwareId.
 */
package com.obdera.chinaacc.caishui.pad.course.db;

import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;

public class FavoriteManager {
	public static boolean isFavorite(String videoId, String cwareId, String uid) {
		// Starts true and becomes false on a null cursor or zero rows.
		boolean favorite = true;
		String[] args = new String[] { videoId, cwareId, uid };
		Cursor cursor = DatabaseManager.getInstance().query("select _id from cware_user_favorite where vid = ? and cwareid = ? and Uid = ?",args);
		if (cursor == null || cursor.getCount() <= 0) {
			favorite = false;
		}

		if (cursor != null) {
			cursor.close();
		}
		return favorite;
	}

	public static void addFavorite(String videoId, String uid, String cwareId) {
		try {
			String[] args = new String[] { videoId, uid, cwareId };
			// No existence check comes first; any insert failure is printed and swallowed.
			DatabaseManager.getInstance().execSql("insert into cware_user_favorite(vid,uid,cwareid) values(?,?,?)", (Object[]) args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void removeFavorite(String videoId, String uid, String cwareId) {
		try {
			String[] args = new String[] { videoId, uid, cwareId };
			DatabaseManager.getInstance().execSql("delete from cware_user_favorite where vid = ? and uid = ? and cwareid = ?",(Object[]) args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
