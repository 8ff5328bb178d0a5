/*
 * Holds one question as QuestionListParser and MyQuestionListParser build it from server JSON. Ids
 * such as board, topic, major and category stay as the server's text, while flags and counts are
 * ints. Those parsers fill only the fields they read from JSON, so status, type, submitStatus,
 * score, imagePath and the attached Answer keep their defaults until other code sets them. The
 * class is Serializable, and the embedded Answer is Serializable too, so the whole object can be
 * serialized with it.
 */
package com.obdera.chinaacc.caishui.pad.faq.model;

import java.io.Serializable;

public class Question implements Serializable {
	/** 状态 */
	private int status;
	/** 回答状态 */
	private int answered;
	/** 提问回复对象 */
	private Answer answer;
	/** 问答内容 */
	private String content;
	/** 回答问答的人 */
	private String answererName;
	/** 提问用户ID */
	private String userId;
	/** 创建时间 */
	private String createTime;
	/** 所属主题ID */
	private String topicId;
	/** 所属版块BOARD_ID */
	private String boardId;
	/** 问答地方 */
	private String source;
	/** 标题 */
	private String title;
	/**
	 * Copied as text from "majorID" and "categoryID", whereas Category keeps its category id as an
	 * int, so matching the two needs a conversion.
	 */
	private String majorId;
	private String categoryId;
	/**浏览次数*/
	private int readCount;

	/** 类型 */
	private int type;

	/** 提交状态：1 已提交，0 未提交 */
	private int submitStatus;

	/** 服务器问答ID */
	private int questionId;

	/**得分*/
	private int score;

	/**
	 * Both list parsers turn the literal text "null" into "", so an empty string here means the
	 * server gave no source.
	 */
	public String getSource() {
		return source;
	}

	/** 是否已选中 */
	private boolean selected = false;

	public void setSource(String source) {
		this.source = source;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAnswererName(String answererName) {
		this.answererName = answererName;
	}

	/**
	 * Copied from the server's integer "isAnswer" field by both list parsers; the meaning of each
	 * value is set by the server.
	 */
	public int getAnswered() {
		return answered;
	}

	public void setAnswered(int answered) {
		this.answered = answered;
	}

	/**
	 * Returns null until setAnswer is called, because neither list parser attaches an Answer.
	 */
	public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public String getTopicId() {
		return topicId;
	}
	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getMajorId() {
		return majorId;
	}

	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getSubmitStatus() {
		return submitStatus;
	}

	public void setSubmitStatus(int submitStatus) {
		this.submitStatus = submitStatus;
	}

	/**
	 * Filled from the server's "faqID", the same key AnswerListParser stores as Answer.faqId.
	 */
	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	/** 图片路径 */
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
