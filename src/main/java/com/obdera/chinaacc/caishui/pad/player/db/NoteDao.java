/*
 * Reads and writes notes in the cware_user_note table, where each row is keyed by the course ware,
 * video, node and user ids. saveNote checks the key with exists and then either updates or
 * inserts, and saveAll repeats that for each note. Each method catches and prints its own
 * exceptions, so failures show only as a null list, a false, or a write that did not happen.
 */
package com.obdera.chinaacc.caishui.pad.player.db;

import android.database.Cursor;

import com.obdera.chinaacc.caishui.pad.course.data.DatabaseManager;
import com.obdera.chinaacc.caishui.pad.player.note.NoteItem;

import java.util.ArrayList;
import java.util.List;

public class NoteDao {

	/**
	 * Returns the user's notes for one course ware and video, sorted by NodeID ascending: an empty
	 * list when no row matches, and null when the query or the cursor reading throws.
	 */
	public static ArrayList<NoteItem> queryNotes(String cwareId,
			String videoId, String userid) {
		ArrayList<NoteItem> notes = null;
		try {
			Cursor cursor = DatabaseManager
					.getInstance()
					.query("select CwareID,VideoID,UserID,NodeID,title,content from cware_user_note where CwareID=? and VideoID =? and UserID = ? order by NodeID asc",
							new String[] { cwareId, videoId, userid });
			notes = new ArrayList<NoteItem>();
			while (cursor.moveToNext()) {
				NoteItem note = new NoteItem();
				note.setCwareId(cursor.getString(cursor
						.getColumnIndex("CwareID")));
				note.setVideoId(cursor.getString(cursor
						.getColumnIndex("VideoID")));
				note.setUserId(cursor.getString(cursor
						.getColumnIndex("UserID")));
				note.setNodeId(cursor.getString(cursor
						.getColumnIndex("NodeID")));
				note.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				note.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				notes.add(note);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			notes = null;
		}
		return notes;

	}

	public static boolean exists(NoteItem note) {
		// Starts true and is cleared only when the query returns no rows or throws, so a failed
		// lookup reads as absent and leads saveNote to insert.
		boolean isExsit = true;
		try {
			Cursor cursor = DatabaseManager
					.getInstance()
					.query("select * from cware_user_note where CwareID=? and VideoID =? and NodeID=? and UserID = ?",
							new String[] { note.getCwareId(),
									note.getVideoId(), note.getNodeId(),
									note.getUserId() });
			if (cursor == null || cursor.getCount() <= 0) {
				isExsit = false;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			isExsit = false;
		}
		return isExsit;
	}

	/**
	 * A null list is ignored; each note does its own exists check and write, in list order.
	 */
	public static void saveAll(List<NoteItem> notes) {
		if (notes != null) {
			for (int i = 0; i < notes.size(); i++) {
				saveNote(notes.get(i));
			}
		}
	}

	/**
	 * Keeps one row per key: when the four ids already match a row, only title and content are
	 * overwritten; otherwise all six columns are inserted.
	 */
	public static void saveNote(NoteItem note) {
		if (exists(note)) {
			updateNote(note);
		} else {
			try {
				DatabaseManager
						.getInstance()
						.execSql("insert into cware_user_note(CwareID,VideoID,NodeID,UserID,title,content) "
								+ " values (?,?,?,?,?,?)",
								(Object[]) new String[] { note.getCwareId(),
										note.getVideoId(), note.getNodeId(),
										note.getUserId(), note.getTitle(),
										note.getContent() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void deleteNote(NoteItem note) {
		try {
			DatabaseManager
					.getInstance()
					.execSql("delete from cware_user_note where CwareID = ? and VideoID=? and NodeID=? and UserID=?",
							(Object[]) new String[] { note.getCwareId(),
									note.getVideoId(), note.getNodeId(),
									note.getUserId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void updateNote(NoteItem note) {

		try {
			DatabaseManager
					.getInstance()
					.execSql("update cware_user_note set title =?,content=? where CwareID = ? and VideoID=? and NodeID=? and UserID=?",
							(Object[]) new String[] { note.getTitle(), note.getContent(),
									note.getCwareId(), note.getVideoId(),
									note.getNodeId(), note.getUserId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
