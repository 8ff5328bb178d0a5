/*
 * Serializable holder for one exam center, with every column kept as a String.
 * CenterPaperDao.findCenters and findCenter fill only the id, name and siteCourseId; every other
 * field stays null unless a caller sets it. Since each field is a String, the whole object can go
 * through Java serialization without extra work.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

import java.io.Serializable;

public class CenterInfo implements Serializable{
	
	private String centerId;
	private String centerName;
	/**
	 * Not filled by the DAO queries even though they filter on courseid, so it stays null on
	 * DAO-built objects unless set.
	 */
	private String courseId;
	private String provideUser;
	/**
	 * Kept as text; the DAO returns only rows with openstatus 1 but does not copy the value here.
	 */
	private String openStatus;
	private String sequence;
	private String title;
	private String logo;
	private String url;
	private String remark;
	private String createTime;
	private String endTime;
	private String status;
	/**
	 * Course key read from qz_center; migrateSiteCourseId moves stored score rows onto this value.
	 */
	private String siteCourseId;
	private String userId;
	private String centerYear;
	private String centerType;
	private String centerParam;
	private String creator;
	private String description;
	
	public String getCenterId() {
		return centerId;
	}
	
	public void setCenterId(String centerId) {
		this.centerId = centerId;
	}
	
	public String getCenterName() {
		return centerName;
	}
	
	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getProvideUser() {
		return provideUser;
	}

	public void setProvideUser(String provideUser) {
		this.provideUser = provideUser;
	}

	public String getOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSiteCourseId() {
		return siteCourseId;
	}

	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCenterYear() {
		return centerYear;
	}

	public void setCenterYear(String centerYear) {
		this.centerYear = centerYear;
	}

	public String getCenterType() {
		return centerType;
	}

	public void setCenterType(String centerType) {
		this.centerType = centerType;
	}

	public void setCenterParam(String centerParam) {
		this.centerParam = centerParam;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
