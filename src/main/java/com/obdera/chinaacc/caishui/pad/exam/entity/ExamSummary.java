/*
 * Plain holder for one exam summary entry; every field, including score and date, is a String, so
 * parsing and formatting are left to callers. It has getters and setters only and checks nothing.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

public class ExamSummary {
	private String name;
	private String status;
	private String type;
	private String createTime;
	private String remark;
	private String id;
	/**
	 * Text, so numeric comparison needs parsing first; null until set.
	 */
	private String score;
	/**
	 * Kept apart from createTime; nothing here keeps the two in step.
	 */
	private String date;
	private String description;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScore() {
		return this.score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDate() {
		return this.date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
