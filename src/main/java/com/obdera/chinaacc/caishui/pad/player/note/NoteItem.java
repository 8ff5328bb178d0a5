/*
 * Mutable holder for one note: four id strings that together form the row key NoteDao matches on,
 * plus a title and content, which are the only values updateNote rewrites.
 */
package com.obdera.chinaacc.caishui.pad.player.note;

public class NoteItem {
	private String cwareId;
	private String videoId;
	private String nodeId;
	private String title;
	private String content;
	private String userId;

	public NoteItem() {
	}

	/**
	 * The argument order is cwareId, videoId, nodeId, title, content, userId, so userId comes last
	 * even though it is part of the key.
	 */
	public NoteItem(String cwareId, String videoId, String nodeId,
			String title, String content, String userId) {
		super();
		this.cwareId = cwareId;
		this.videoId = videoId;
		this.nodeId = nodeId;
		this.title = title;
		this.content = content;
		this.userId = userId;

	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Prints every field, content included, in the form Note [CwareID=..., ...]; null fields
	 * appear as the text null.
	 */
	@Override
	public String toString() {
		return "Note [CwareID=" + cwareId + ", VideoID=" + videoId
				+ ", NodeID=" + nodeId + ", title=" + title + ", content="
				+ content + ", userid=" + userId + "]";
	}

}
