/*
 * Serializable chapter record with id, name, URL, description, lesson count and sort position,
 * filled through setters.
 */
package com.obdera.chinaacc.caishui.pad.course.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Chapter implements Serializable{
	private String chapterId;
	private String chapterName;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int sortIndex;
	private String chapterUrl;
	/**
	 * Kept as a string rather than a number, so it is neither parsed nor validated here.
	 */
	private String lessonCount;
	private String startTime;
	private String description;
	/**
	 * Public and initialised to an empty string, so it is non-null unless a caller assigns null
	 * directly.
	 */
	public String note = "";

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * startTime has a setter but no getter in this class.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getLessonCount() {
		return lessonCount;
	}

	public void setLessonCount(String lessonCount) {
		this.lessonCount = lessonCount;
	}

	/**
	 * Each chapter gets its own empty list; the class offers no accessor for it.
	 */
	private List<CourseDetail> lessons = new ArrayList<CourseDetail>();

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public String getChapterUrl() {
		return chapterUrl;
	}

	public void setChapterUrl(String chapterUrl) {
		this.chapterUrl = chapterUrl;
	}

}
