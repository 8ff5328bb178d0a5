/*
 * Serializable holder for one course attachment's id, name and URL, each a plain string set and
 * read through its accessors with no checks.
 */
package com.obdera.chinaacc.caishui.pad.course.model;

import java.io.Serializable;

/**
 * 课程附件
 * 
 */
public class Attachment implements Serializable {
	private String resourceId;
	private String resourceName;
	private String resourceUrl;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
}
