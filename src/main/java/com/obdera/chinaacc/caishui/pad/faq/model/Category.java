/*
 * Holds one category: its id, display name and board id, all filled by CategoryListParser. The
 * board id arrives as text and is stored here as an int.
 */
package com.obdera.chinaacc.caishui.pad.faq.model;

/**
 * 分类
 * 
 */
public class Category {

	/** 分类id */
	private int categoryId;
	/** 分类名称 */
	private String categoryName;
	/** 版块ID */
	private int boardId;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getBoardId() {
		return boardId;
	}

	public void setBoardId(int boardId) {
		this.boardId = boardId;
	}

}
