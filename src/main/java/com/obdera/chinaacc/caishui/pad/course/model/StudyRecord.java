package com.obdera.chinaacc.caishui.pad.course.model;

/**
 * 用户学习记录及笔记
 * 
 */
public class StudyRecord extends CourseDetail {

	/**
	 * position and totalTime are ints defaulting to 0; unlike the inherited string fields they can
	 * never be null.
	 */
	private int position;
	private int totalTime;
	private String note;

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
}
