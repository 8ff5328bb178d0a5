/*
 * Plain holder for one msg_push row as built by PushMessageDao.loadMessages: status comes from the
 * message column, content from title and time from updateTime. All three are strings.
 */
package com.obdera.chinaacc.caishui.pad.push.model;

public class PushMessage {

	// 消息状态
	private String status;
	// 消息内容
	private String content;
	// 消息时间
	private String time;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
