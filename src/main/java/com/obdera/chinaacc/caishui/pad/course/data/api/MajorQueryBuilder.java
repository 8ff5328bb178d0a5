package com.obdera.chinaacc.caishui.pad.course.data.api;

/**
 * Fluent parameter holder. Fields start as empty strings, so getKey returns null only if setKey
 * was given null.
 */
public class MajorQueryBuilder {
	private String key = "";

	private String secondaryKey = "";

	private String tertiaryKey = "";

	public MajorQueryBuilder setKey(String key) {
		this.key = key;
		return this;
	}

	public String getKey() {
		return key;
	}

}
