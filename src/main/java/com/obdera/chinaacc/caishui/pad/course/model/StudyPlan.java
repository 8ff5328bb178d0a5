/*
 * Non-serializable bean for one study-plan question set: id, name, URL, question and correct
 * counts, a time limit and a sort order, each stored exactly as set.
 */
package com.obdera.chinaacc.caishui.pad.course.model;

/**
 * 学习计划试题包
 * 
 */
public class StudyPlan {
	private String planId;
	private String planName;
	private String planUrl;
	/**
	 * The int fields start at 0 and the setters accept any value, so correctCount is not checked
	 * against questionCount.
	 */
	private int questionCount;
	private int correctCount;
	private int timeLimit;
	private int sortOrder;

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getPlanUrl() {
		return planUrl;
	}

	public void setPlanUrl(String planUrl) {
		this.planUrl = planUrl;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public int getCorrectCount() {
		return correctCount;
	}

	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit) {
		this.timeLimit = timeLimit;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

}
