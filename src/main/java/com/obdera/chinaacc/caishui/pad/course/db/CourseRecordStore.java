/*
 * Persists coursewares' download-task state in the download table through the shared
 * DatabaseManager, and also handles a per-user downloadOpen flag and an inner-video length. The
 * DownloadCallback overrides let the downloader report a task. addTask inserts a row with
 * isDownload 0 unless the cware id and _id pair already exists. updateProgress records size,
 * finishTask records downloadsize, and cancelTask copies size into downloadsize and sets
 * isDownload to 1. isDownloaded, getDownloadType and getTaskState read by that same pair. Writers
 * print and swallow exceptions, while most readers have no try block and let query errors
 * propagate.
 */
package com.obdera.chinaacc.caishui.pad.course.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.frame.cwarepackage.download.callback.DownloadCallback;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtils;

import java.util.Date;

public class CourseRecordStore extends DownloadCallback {
	public CourseRecordStore(Context context) {
		super(context);
	}

	/**
	 * Returns 0 both when no row matches and when the query throws, so a missing row looks like a
	 * stored 0; only the first matching row is read.
	 */
	public int getDownloadOpen(String cwareID, String uid) {
		String[] args = new String[] { cwareID, uid };
		int downloadOpen = 0;

		Cursor cursor;
		try {
			cursor = DatabaseManager.getInstance().query("select downloadOpen from COURSE_USER_COURSE where courseId=? and uid = ?",args);
			if (cursor.moveToNext()) {
				downloadOpen = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return downloadOpen;
	}

	public void setDownloadOpen(String courseID, String uid,int downloadOpen) {
		// Argument order follows the placeholders: the new value first, then course id and uid;
		// the int is passed in its string form.
		String[] args = new String[] { downloadOpen + "", courseID, uid };

		try {
			DatabaseManager.getInstance().execSql("update COURSE_USER_COURSE set downloadOpen = ? where courseId=? and uid = ?", (Object[]) args);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void updateProgress(String cwareID, String id, int size) {
		try {
			// The int size is concatenated into the SQL text while the two ids stay bound as
			// arguments.
			String sql = "update download set size =" + size + " where cwareID = ? and _id = ?";
			DatabaseManager.getInstance().execSql(sql, new Object[] { cwareID, id });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void updateInnerVideoLength(String innerCwareID, String id, int length) {
		try {
			String sql = "update CWARE_INNERLISTVIDEO set length =" + length + " where InnerCwareID = ? and _id = ?";
			DatabaseManager.getInstance().execSql(sql, new Object[] { innerCwareID, id });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void cancelTask(String cwareID, String s) {
		// Sets downloadsize to size and isdownload to 1, the state that isDownloaded reports as
		// true and getDownloadType accepts.
		String sql = "update download set downloadsize = size,isdownload = 1 where cwareID = ? and _id = ?";
		try {
			DatabaseManager.getInstance().execSql(sql, new Object[] { cwareID, s });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean existsDownload(String cwareID, String id) {
		String[] args = new String[] { cwareID, id };
		Cursor cursor = DatabaseManager.getInstance().query("select * from download where  CwareID = ? and _id = ?",args);
		// Any row count above zero counts as present, so duplicate pairs still read as existing.
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	public void insertDownload(String cwareID, String id, int type, String uid, int isDownload, String path, long downloadsize, long size) {
		// Check then insert: a row that already exists for the pair is left unchanged and nothing
		// is logged.
		if (!this.existsDownload(cwareID, id)) {
			try {
				// Values must follow the column list, with uid before Type; UpdateTime is always
				// the current time.
				Object[] args = new Object[] { cwareID, id, uid, type, isDownload, path, downloadsize, size,DateUtil.formatDateTime(new Date()) };
				DatabaseManager.getInstance().execSql("insert into download (CwareID,_id,uid,Type,isDownload,Path,downloadSize,size,UpdateTime) values (?,?,?,?,?,?,?,?,?)", args);
				LogUtil.info("Download1Service", "恢复课件：" + cwareID + "-" + id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// Copies download rows from the given database that are missing here.
	public void restoreDownloads(SQLiteDatabase db) throws Exception {
		Cursor cursor = db.rawQuery(
				"select CwareID,_id,Type,uid,isDownload,Path,downloadSize,size from download",
				(String[]) null);
		while (cursor.moveToNext()) {
			String cwareID = cursor.getString(0);
			String id = cursor.getString(1);
			// Rows already present are skipped, not updated; copied rows get a fresh UpdateTime,
			// and downloadSize and size are read as int.
			if (!existsDownload(cwareID,id)) {
				String sql = "insert into download (CwareID,_id,Type,uid,isDownload,Path,downloadSize,size,UpdateTime) "
						+ "values (?,?,?,?,?,?,?,?,?)";
				Object[] args = new Object[] { cwareID, id, cursor.getInt(2), cursor.getString(3), cursor.getInt(4),
						cursor.getString(5), cursor.getInt(6), cursor.getInt(7), DateUtil.formatDateTime(new Date()) };
			    DatabaseManager.getInstance().execSql(sql, args);
			}
		}
		cursor.close();
	}

	public void deleteDownload(String CwareID, String id) {
		try {
			String[] whereArgs = new String[] { CwareID, id };
			String sql = "delete from download where cwareID =? and _id = ?";
			DatabaseManager.getInstance().execSql(sql, (Object[]) whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public int getDownloadType(String CwareID, String id) {
		// Only this lookup passes the id through StringUtils.normalize; the other methods use the
		// id as given.
		String[] args = new String[] { CwareID, StringUtils.normalize(id) };
		int type = -1;
		// Only rows with IsDownload 1 qualify, so an unfinished task gives -1, just as a missing
		// row does.
		Cursor cursor = DatabaseManager.getInstance().query("select Type from download where CwareID = ? and _id = ?  and IsDownload = 1",args);

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			type = cursor.getInt(0);
		}

		cursor.close();
		return type;
	}

	/**
	 * Unlike insertDownload, this does no existence check first; any exception from the insert is
	 * printed and swallowed.
	 */
	public void insertDownloadRaw(String cwareID, String id, int type, String uid, int isDownload, String path, int downloadsize, int size) {
		try {
			String sql = "insert into download (CwareID,_id,uid,Type,isDownload,Path,downloadSize,size,UpdateTime) values (?,?,?,?,?,?,?,?,?)";
			Object[] args = new Object[] { cwareID, id, uid, type, isDownload, path, downloadsize, size, DateUtil.formatDateTime(new Date()) };
			DatabaseManager.getInstance().execSql(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getTaskState(String cwareID, String id) {
		String[] args = new String[] { cwareID, id };
		// Returns the stored Path: "" when no row matches, or null when the column holds NULL.
		String path = "";
		Cursor cursor = DatabaseManager.getInstance().query("select Path from download where CwareID=? and _id = ?",args);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) { 
			path = cursor.getString(0);
		}

		cursor.close();
		return path;
	}

	public boolean isDownloaded(String cwareID, String id) {
		String[] args = new String[] { cwareID, id };
		boolean downloaded = false;
		Cursor cursor = DatabaseManager.getInstance().query("select isDownload from download where  CwareID = ? and _id = ?",args);
		
		// isDownload is read as text, so a stored 1 compares equal to "1"; any other value, or no
		// row, gives false.
		if (cursor.moveToNext() && "1".equals(cursor.getString(0))) {
			downloaded = true;
		}

		cursor.close();
		return downloaded;
	}

	@Override
	public void finishTask(String cwareID, String id,int downloadSize) {
		try {
			// Only downloadsize changes; size and isDownload stay as they were.
			String sql = "update download set downloadsize =" + downloadSize + " where cwareID = ? and _id = ?";
			DatabaseManager.getInstance().execSql(sql, new Object[] { cwareID, id });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addTask(String cwareID, String id, int type, String uid, String path) {
		if (!this.existsDownload(cwareID, id)) {
			// Only these columns are set, so downloadSize and size keep their column defaults;
			// isDownload is stored as the text "0".
			ContentValues values = new ContentValues();
			values.put("CwareID", cwareID);
			values.put("_id", id);
			values.put("uid", uid);
			values.put("Type", type);
			values.put("Path", path);
			values.put("UpdateTime", DateUtil.formatDateTime(new Date()));
			values.put("isDownload", "0");
			DatabaseManager.getInstance().insert("download", (String) null,values);
		}
	}

	@Override
	public void updateTaskPath(String CwareID, String id) {
		try {
			String[] whereArgs = new String[] { CwareID, id };
			// Runs the same delete as deleteDownload: the row is removed and no path is written.
			String sql = "delete from download where cwareID =? and _id = ?";
			DatabaseManager.getInstance().execSql(sql, (Object[]) whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
