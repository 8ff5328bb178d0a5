/*
 * Serializable record of one selected course video for a user, keyed by user, courseware and video
 * ids. It carries play state such as duration, next begin time, play count and timestamps, and
 * StudyRecord extends it. Times and counts are kept as strings and passed through unconverted.
 */
package com.obdera.chinaacc.caishui.pad.course.model;

import java.io.Serializable;

/**
 * 选课数据
 * 
 */

public class CourseDetail implements Serializable {
	private String uid;
	private String cwareId;
	private String videoId;
	private String videoUrl;
	private String duration;
	private String nextBeginTime;
	private String lastSyncTime;
	private String updateTime;
	private String subjectId;
	/**
	 * Starts as "0" rather than null, so getStatus returns "0" until setStatus is called.
	 */
	private String status = "0";
	private String title;
	private String imageUrl;
	private String playCount;
	/**
	 * Starts empty rather than null, as does remark below, so both getters return non-null until a
	 * setter stores null.
	 */
	private String extraInfo = "";
	private String remark = "";

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * lastSyncTime, title, videoUrl and uid can be written but have no getter in this class.
	 */
	public void setLastSyncTime(String lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setNextBeginTime(String nextBeginTime) {
		this.nextBeginTime = nextBeginTime;
	}

	public String getNextBeginTime() {
		return nextBeginTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

}
