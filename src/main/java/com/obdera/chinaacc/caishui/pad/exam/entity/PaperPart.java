package com.obdera.chinaacc.caishui.pad.exam.entity;

/**
 * Paper section; listParts fills only partId and partName.
 */
public class PaperPart {
	private String sequence;
	private String remark;
	private String score;
	private String description;
	private String title;
	private String partId;
	private String partName;
	private String code;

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
}
