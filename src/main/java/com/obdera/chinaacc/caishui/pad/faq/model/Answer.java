/*
 * Holds one reply to a question as plain fields with getters and setters, one instance per element
 * that AnswerListParser reads. It is Serializable so that a serialized Question can carry its
 * Answer.
 */
package com.obdera.chinaacc.caishui.pad.faq.model;

import java.io.Serializable;

/**
 * 问题回答
 * 
 */
public class Answer implements Serializable {
	/** 评分 */
	private int faqScore = 0;
	/** 门户问答的主键 */
	private int faqId;
	/** 回答问答的人 */
	private String answererName;
	/** 回复内容 */
	private String answer;
	/** 回复时间 */
	private String answerTime;
	/** 回答问答的人title */
	private String answererTitle;

	/**
	 * Written by the parser; the answer screen reads it for the row of a follow-up's answer.
	 */
	public void setFaqId(int faqId) {
		this.faqId = faqId;
	}

	public int getFaqId() {
		return faqId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswererName() {
		return answererName;
	}

	public void setAnswererName(String answererName) {
		this.answererName = answererName;
	}

	/**
	 * Stays 0 when the reply had no faqScore key, or when the key held an empty or literal "null"
	 * string.
	 */
	public int getFaqScore() {
		return faqScore;
	}

	public void setFaqScore(int faqScore) {
		this.faqScore = faqScore;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getAnswererTitle() {
		return answererTitle;
	}

	public void setAnswererTitle(String answererTitle) {
		this.answererTitle = answererTitle;
	}

}
