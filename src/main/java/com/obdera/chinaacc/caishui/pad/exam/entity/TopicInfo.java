/*
 * Plain holder for one catalogue entry; every field, the ids and updateTime included, is a String,
 * so numeric or time handling is left to callers, and nothing checks the values set.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

/**
 * 目录项目实体
 * 
 * 
 */
public class TopicInfo {
	private String questionId;
	private String title;
	private String parentId;
	private String typeId;
	/**
	 * Raw text; no format is enforced.
	 */
	private String updateTime;

	public String getQuestionId() {
		return this.questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParentId() {
		return this.parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTypeId() {
		return this.typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
