/*
 * Plain holder of a course's name, code and url as Strings, with getters and setters and no logic.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

public class CourseItem {
	private String name;
	private String code;
	private String url;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
