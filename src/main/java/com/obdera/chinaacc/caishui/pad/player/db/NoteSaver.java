/*
 * Binds one course ware, video and user, and forwards per-node calls to HistoryDao, adding the
 * stored ids to each call. saveIfAbsent inserts a history record only when hasNote finds none for
 * the node. countNotes returns the last play position that HistoryDao reports, not a count.
 */
package com.obdera.chinaacc.caishui.pad.player.db;

import android.content.Context;

import com.obdera.chinaacc.caishui.pad.course.db.HistoryDao;

public class NoteSaver {

	private String cwareId;

	private String videoId;

	private String userId;

	public NoteSaver(Context context, String cwareId, String videoId,
			String userId) {
		this.cwareId = cwareId;
		this.videoId = videoId;
		this.userId = userId;
	}

	public void saveProgress(String nodeId, int progress) {
		HistoryDao.updateHistoryProgress(nodeId, videoId, progress, cwareId, userId);
	}

	public void saveIfAbsent(String nodeId) {
		if (!hasNote(nodeId)) {
			HistoryDao
					.insertHistory(nodeId, cwareId, videoId, userId);
		}
	}

	public int countNotes(String nodeId) {
		return HistoryDao.getLastPlayPosition(nodeId, videoId, cwareId);
	}

	public boolean hasNote(String nodeId) {
		return HistoryDao.isHistoryRecorded(nodeId, videoId, cwareId, userId);
	}

}
