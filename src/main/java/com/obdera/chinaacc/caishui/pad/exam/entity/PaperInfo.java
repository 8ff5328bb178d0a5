/*
 * Serializable holder for one exam paper and, when built from a score record, one attempt at it.
 * CenterPaperDao.findPapers fills the paper columns plus doneCount, errorCount and favCount;
 * findScoreRecords fills rowId, totalScore and createTime alongside the paper fields; findPaper
 * fills only the paper columns. Fields a query leaves alone keep their defaults: null for Strings,
 * 0 for ints and false for finished.
 */
package com.obdera.chinaacc.caishui.pad.exam.entity;

import java.io.Serializable;

public class PaperInfo implements Serializable{
	/**
	 * Read with getInt; per-user lookups use paperViewId instead.
	 */
	private int paperId;
	private int sequence;
	private String paperName;
	private String paperCode;
	private String paperRemark;
	private String synStatus;
	private String paperIcon;
	/**
	 * The done, error and favourite counts and the score records all join on this value rather
	 * than on paperId.
	 */
	private String paperViewId;
	private String paperViewName;
	private String paperStatus;
	private String paperSubject;
	/**
	 * Copied as text from the score row, not parsed.
	 */
	private String totalScore;
	/**
	 * When set by findScoreRecords, only the part of the stored createtime before its first space.
	 */
	private String createTime;
	private int spendTime;
	private int score;
	private int quesNum;
	/**
	 * findPapers stores quesNum minus the distinct questions the user has done, i.e. the questions
	 * left: 20 with 5 done gives 15.
	 */
	private int doneCount;
	/**
	 * Distinct unresolved error questions of the user on this paper view.
	 */
	private int errorCount;
	/**
	 * Distinct favourite questions of the user on this paper view.
	 */
	private int favCount;
	/**
	 * The _id of the score row, set by findScoreRecords.
	 */
	private int rowId;
	private int answerCount;
	/**
	 * false until setFinished is called.
	 */
	private boolean finished;
	private String paperCatId;
	private int paperYear;
	private int courseId;
	private String chapter;
	private String suitNum;
	private String creator;
	private int chapterId;
	private String paperOpenStatus;

	public int getPaperId() {
		return this.paperId;
	}

	public void setPaperId(int paperId) {
		this.paperId = paperId;
	}

	public int getSequence() {
		return this.sequence;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getPaperName() {
		return this.paperName;
	}

	public void setPaperCode(String paperCode) {
		this.paperCode = paperCode;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public String getCreateTime() {
		return this.createTime;
	}

	public void setSynStatus(String synStatus) {
		this.synStatus = synStatus;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public int getRowId() {
		return this.rowId;
	}

	public void setPaperIcon(String paperIcon) {
		this.paperIcon = paperIcon;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getTotalScore() {
		return this.totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public void setSpendTime(int spendTime) {
		this.spendTime = spendTime;
	}

	public String getPaperStatus() {
		return this.paperStatus;
	}

	public void setPaperStatus(String paperStatus) {
		this.paperStatus = paperStatus;
	}

	public void setQuesNum(int quesNum) {
		this.quesNum = quesNum;
	}

	public int getScore() {
		return this.score;
	}

	public void setPaperSubject(String paperSubject) {
		this.paperSubject = paperSubject;
	}

	public void setDoneCount(int doneCount) {
		this.doneCount = doneCount;
	}

	public int getSpendTime() {
		return this.spendTime;
	}

	public void setPaperViewId(String paperViewId) {
		this.paperViewId = paperViewId;
	}

	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public String getPaperViewId() {
		return this.paperViewId;
	}

	public void setPaperViewName(String paperViewName) {
		this.paperViewName = paperViewName;
	}

	public void setFavCount(int favCount) {
		this.favCount = favCount;
	}

	public String getPaperViewName() {
		return this.paperViewName;
	}

	public void setPaperRemark(String paperRemark) {
		this.paperRemark = paperRemark;
	}

	public String getPaperRemark() {
		return this.paperRemark;
	}

	public int getQuesNum() {
		return this.quesNum;
	}

	public int getDoneCount() {
		return this.doneCount;
	}

	public int getErrorCount() {
		return this.errorCount;
	}

	public int getFavCount() {
		return this.favCount;
	}

	public boolean isFinished() {
		return this.finished;
	}

	public void setFinished(boolean isFinished) {
		this.finished = isFinished;
	}

	public void setPaperCatId(String paperCatId) {
		this.paperCatId = paperCatId;
	}

	public int getPaperYear() {
		return this.paperYear;
	}

	public void setPaperYear(int paperYear) {
		this.paperYear = paperYear;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public void setSuitNum(String suitNum) {
		this.suitNum = suitNum;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public int getChapterId() {
		return this.chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public String getPaperOpenStatus() {
		return this.paperOpenStatus;
	}

	public void setPaperOpenStatus(String paperOpenStatus) {
		this.paperOpenStatus = paperOpenStatus;
	}
}
