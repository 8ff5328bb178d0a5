/*
 * Plain mutable holder for one answered question, carrying its id, the answer text, an integer
 * result code, a duration and an integer score; it has no logic, and unset ints read as 0.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

public class AnswerRecord {
	private String questionId;
	private String answer;
	private int result;
	private int duration;
	private int score;

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnswer() {
		return this.answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getResult() {
		return this.result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getDuration() {
		return this.duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getScore() {
		return this.score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
