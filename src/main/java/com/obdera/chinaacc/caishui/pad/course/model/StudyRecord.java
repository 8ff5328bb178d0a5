/*
 * Extends CourseDetail with a user's study position, total time and note, plus the course, class
 * and teacher details shown alongside them. Its image goes into CourseDetail's image URL rather
 * than a field of its own.
 */
package com.obdera.chinaacc.caishui.pad.course.model;

/**
 * 用户学习记录及笔记
 * 
 */
public class StudyRecord extends CourseDetail {

	/**
	 * position and totalTime are ints starting at 0; this class fixes no unit for them.
	 */
	private int position;
	private int totalTime;
	private String note;
	private String courseId;
	/**
	 * cwId is a field separate from the inherited cwareId, and the two are set independently.
	 */
	private String cwId;
	/**
	 * cwareUrl is held here alongside the inherited videoUrl, and neither setter touches the
	 * other.
	 */
	private String cwareUrl;
	private String cwareName;
	private String year;
	private String className;
	private String teacherName;
	private String boardId;
	private String siteCourseId;
	private String mobileOpen;
	private String label;
	private int downloadCount;
	private int videoCount;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * courseId, year, className, teacherName, boardId, siteCourseId and label are write-only in
	 * this class: each has a setter and no getter.
	 */
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCwId() {
		return cwId;
	}

	public void setCwId(String cwId) {
		this.cwId = cwId;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	public String getMobileOpen() {
		return mobileOpen;
	}

	public void setMobileOpen(String mobileOpen) {
		this.mobileOpen = mobileOpen;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	/**
	 * The image is kept as the record's image URL, where the download grid reads it.
	 */
	public void setCwareImg(String cwareImg) {
		// Writes into the inherited imageUrl, so getImageUrl returns this value and a later
		// setImageUrl replaces it.
		setImageUrl(cwareImg);
	}
}
