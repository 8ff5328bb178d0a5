/*
 * Serializable value object for one lesson of a major, holding a name, a code, an integer
 * sequence, an icon URL and a summary. Each is read and written through plain accessors with no
 * checks.
 */
package com.obdera.chinaacc.caishui.pad.app.entity;

import java.io.Serializable;

/**
 * 专业课程 实体类
 * 
 */
public class LessonEntity implements Serializable {

	private String name;
	private String code;
	/**
	 * Being an int, it reads as 0 when never set, while the String fields stay null.
	 */
	private int sequence;
	private String iconUrl;
	private String summary;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

}
