/*
 * Serializable value object for a major, holding its name, its code, a count and the list of
 * LessonEntity items, all set and read through plain accessors.
 */
package com.obdera.chinaacc.caishui.pad.app.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专业信息实体类
 * 
 */
public class MajorEntity implements Serializable {

	/**
	 * 专业名称
	 */
	private String name;
	/**
	 * 专业代码
	 */
	private String code;
	/**
	 * 课程数量
	 */
	private int count;
	/**
	 * 课程
	 */
	private List<LessonEntity> items;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Stored on its own, so nothing here keeps it equal to the size of items.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public List<LessonEntity> getItems() {
		return items;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getItems.
	 */
	public void setItems(List<LessonEntity> items) {
		this.items = items;
	}

}
