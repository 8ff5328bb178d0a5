/*
 * Serializable subject holding an id, a name, a URL and its chapters.
 */
package com.obdera.chinaacc.caishui.pad.course.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 学科信息
 * 
 */
public class Subject implements Serializable {
	private String subjectId;
	private String subjectName;
	private List<Chapter> chapters = new ArrayList<Chapter>();
	private String subjectUrl;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller alter this subject's
	 * chapters.
	 */
	public List<Chapter> getChapters() {
		return chapters;
	}

	/**
	 * Replaces the list outright; passing null makes getChapters return null.
	 */
	public void setChapters(List<Chapter> chapters) {
		this.chapters = chapters;
	}

	public String getSubjectUrl() {
		return subjectUrl;
	}

	public void setSubjectUrl(String subjectUrl) {
		this.subjectUrl = subjectUrl;
	}
}
