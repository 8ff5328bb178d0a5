/*
 * Plain, non-serializable node for one courseware lesson: title, name, courseware and chapter ids,
 * video URL, and a duration held as a string.
 */
package com.obdera.chinaacc.caishui.pad.course.model;

/**
 * 课件节点
 * 
 */
public class Lesson {
	private String title;
	private String name; // 名称
	private String cwareId; // cwareId
	private String chapterId;
	private String videoUrl;
	private String duration; // 持续时间

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * cwareId can be set but has no getter here.
	 */
	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getDuration() {
		return duration;
	}

	/**
	 * Stored as given; no unit or format is enforced.
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

}
