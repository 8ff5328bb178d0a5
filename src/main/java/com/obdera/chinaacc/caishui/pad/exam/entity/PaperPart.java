/*
 * Holder for one part of a paper, with every column kept as a String. PaperScoreDao.listParts
 * fills only partId and partName; the other fields stay null unless set elsewhere.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

public class PaperPart {
	/**
	 * Text, so sorting on it in Java would give string order, "10" before "9"; listParts sorts in
	 * SQL instead.
	 */
	private String sequence;
	private String remark;
	private String score;
	private String description;
	private String title;
	/**
	 * listParts returns each id once, ordered by the part's sequence.
	 */
	private String partId;
	private String partName;
	private String code;
	private String paperId;
	private String createTime;
	private String randomNum;
	private String creator;
	private String quesViewType;

	public String getSequence() {
		return this.sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPartId() {
		return this.partId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPartName() {
		return this.partName;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}

	public String getPaperId() {
		return this.paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setRandomNum(String randomNum) {
		this.randomNum = randomNum;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setQuesViewType(String quesViewType) {
		this.quesViewType = quesViewType;
	}
}
