/*
 * Carries one playback history entry between HistoryDao's queries, saves and JSON export.
 * lastPlayPosition is a string of whole seconds, which the DAO multiplies by 1000 when saving and
 * divides back when loading.
 */
package com.obdera.chinaacc.caishui.pad.course.history;

/**
 * 播放历史记录
 * 
 */
public class HistoryItem {
	/**
	 * Stored as the history table's _id column and exported as "videoid".
	 */
	private String historyId;
	private String uid;
	private String cwareId;
	private String cwareUrl;
	private String subjectId;
	private String historyTime;

	private String lastPlayPosition;
	/**
	 * Has a setter but no getter; HistoryDao writes the synstatus column itself rather than taking
	 * it from here.
	 */
	private String syncStatus;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getHistoryId() {
		return historyId;
	}

	public void setHistoryId(String historyId) {
		this.historyId = historyId;
	}

	public String getLastPlayPosition() {
		return lastPlayPosition;
	}

	public void setLastPlayPosition(String lastPlayPosition) {
		this.lastPlayPosition = lastPlayPosition;
	}

	public String getHistoryTime() {
		return historyTime;
	}

	public void setHistoryTime(String historyTime) {
		this.historyTime = historyTime;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}
}
