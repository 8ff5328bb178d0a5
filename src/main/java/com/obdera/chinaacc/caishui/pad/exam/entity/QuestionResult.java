/*
 * Parcelable record of one answered question: order number, time taken, stem, options, user answer
 * and correct answer. writeToParcel flattens it as two ints then four strings, and CREATOR is the
 * factory the platform uses to rebuild instances, so the reading side must take values in that
 * same order.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionResult implements Parcelable {
	/**
	 * 题序
	 */
	private int index;

	/**
	 * 用时
	 */
	private int time;
	/**
	 * 题干
	 */
	private String content;
	/**
	 * 备选答案
	 */
	private String answer;
	/**
	 * 用户答案
	 */
	private String userAnswer;
	/**
	 * 正确答案
	 */
	private String correctAnswer;

	public QuestionResult() {

	}

	/**
	 * 
	 * @param index
	 *            题序
	 * @param time
	 *            用时
	 * @param content
	 *            题干
	 * @param answer
	 *            备选答案
	 * @param correctAnswer
	 *            正确答案
	 * @param userAnswer
	 *            用户答案
	 */
	public QuestionResult(int index, int time, String content, String answer,
			String correctAnswer, String userAnswer) {
		// The arguments take correctAnswer before userAnswer, the reverse of the field order
		// above.
		this.index = index;
		this.time = time;
		this.content = content;
		this.answer = answer;
		this.correctAnswer = correctAnswer;
		this.userAnswer = userAnswer;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public static final Parcelable.Creator<QuestionResult> CREATOR = new QuestionResultCreator();

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		// Order is index, time, content, answer, correctAnswer, userAnswer; changing it breaks
		// rebuilding from a parcel unless the reader changes to match.
		parcel.writeInt(index);
		parcel.writeInt(time);
		parcel.writeString(content);
		parcel.writeString(answer);
		parcel.writeString(correctAnswer);
		parcel.writeString(userAnswer);
	}

}
