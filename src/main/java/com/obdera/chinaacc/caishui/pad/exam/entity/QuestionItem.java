/*
 * Holds one question's position, text, answer and integer score; score starts at 0, and setContent
 * stores its argument as content.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

/**
 * 问题项，包含问题层级，问题题干、答案、得分
 * 
 * 
 */
public class QuestionItem {
	private int index;
	private String content;
	private String answer;
	private int score = 0;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setContent(String title) {
		this.content = title;
	}

	public String getContent() {
		return content;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return answer;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}
}
