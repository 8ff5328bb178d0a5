/*
 * Extends the library Cware type with the display, ordering, play and scoring state of one
 * playable courseware. Accessors marked @Override replace Cware's and read and write fields
 * declared here, so those values come from this object's own state. Several defaults mark an unset
 * value: rank and ratio start at -1, playStatus and progress at 0, and free and selected at false.
 * ScoredCware overrides the progress accessors again to use a field of its own.
 */
package com.obdera.chinaacc.caishui.pad.course.model;

import com.obdera.frame.cwarepackage.Cware;

/**
 * 可播放的课件
 * 
 */
public class PlayableCware extends Cware {
	/**
	 * 封面图片
	 */
	private String coverUrl;

	/**
	 * 课件顺序索引
	 */
	private int sequence;

	/**
	 * 课件播放地址
	 */
	private String cwareUrl;

	/**
	 * 课件名称
	 */
	private String cwareName;

	/**
	 * 课件标题
	 */
	private String cwareTitle;

	/**
	 * 课件子标题
	 */
	private String cwareSubtitle;

	/**
	 * 播放状态
	 */
	private int playStatus = 0;

	/**
	 * 当前单元配置标识
	 */
	private int sectionIndex;

	/**
	 * 课件优先级
	 */
	private int rank = -1;

	/**
	 * 课件类型
	 */
	private String cwareType;

	/**
	 * 播放次数
	 */
	private int playCount;

	/**
	 * 学习次数
	 */
	private int watchCount;

	/**
	 * 描述
	 */
	private String wareDesc;

	/**
	 * 记忆标识
	 */
	private String memo;

	/**
	 * 分数
	 */
	private int score;

	/**
	 * 是否完成
	 */
	private boolean finished;

	/**
	 * 是否通过
	 */
	private boolean passed;
	/**
	 * 课件对应的附加信息
	 */
	private String cwareExtra;

	private boolean free = false;

	/**
	 * cwareTag, cwareLevel and cwareAuthor back the overridden Cware accessors near the end of the
	 * class.
	 */
	private String cwareTag;

	private String cwareLevel;

	private String cwareAuthor;

	/**
	 * Starts at -1, which differs from any ratio set to 0; the setter checks no range.
	 */
	private double ratio = -1;

	public double getRatio() {
		return this.ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	/**
	 * 学习时间
	 */
	private int studySeconds = 0;

	// 是否是已选课程的正在学习课程
	private boolean selected = false;

	/**
	 * Boolean flags here use get-prefixed getters (getFree, getSelected, getPassed, getFinished)
	 * rather than is-prefixed ones.
	 */
	public boolean getSelected() {
		return this.selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getCwareName() {
		return cwareName;
	}

	public void setCwareName(String cwareName) {
		this.cwareName = cwareName;
	}

	@Override
	public String getCwareTitle() {
		return cwareTitle;
	}

	@Override
	public void setCwareTitle(String cwareTitle) {
		this.cwareTitle = cwareTitle;
	}

	/**
	 * 课件进度
	 */
	private int progress = 0;

	public boolean getPassed() {
		return this.passed;
	}

	public boolean getFree() {
		return free;
	}

	/**
	 * free starts false, so a courseware counts as non-free until setFree(true).
	 */
	public void setFree(boolean free) {
		this.free = free;
	}

	public void setPassed(boolean passed) {
		this.passed = passed;
	}

	public String getWareDesc() {
		return wareDesc;
	}

	public void setWareDesc(String wareDesc) {
		this.wareDesc = wareDesc;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public String getCwareType() {
		return cwareType;
	}

	@Override
	public void setCwareType(String cwareType) {
		this.cwareType = cwareType;
	}

	@Override
	public String getCwareSubtitle() {
		return cwareSubtitle;
	}

	@Override
	public void setCwareSubtitle(String cwareSubtitle) {
		this.cwareSubtitle = cwareSubtitle;
	}

	/**
	 * studySeconds can only be set; it starts at 0 and has no getter in this class.
	 */
	public void setStudySeconds(int studySeconds) {
		this.studySeconds = studySeconds;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getSequence() {
		return sequence;
	}

	@Override
	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	@Override
	public int getPlayStatus() {
		return playStatus;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	@Override
	public int getWatchCount() {
		return watchCount;
	}

	@Override
	public void setWatchCount(int watchCount) {
		this.watchCount = watchCount;
	}

	@Override
	public int getRank() {
		return rank;
	}

	@Override
	public void setRank(int rank) {
		// Any int is accepted, including negatives; -1 is the starting value.
		this.rank = rank;
	}

	@Override
	public int getScore() {
		return score;
	}

	@Override
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * sectionIndex likewise has a setter only, and as an int it reads 0 until set.
	 */
	public void setSectionIndex(int sectionIndex) {
		this.sectionIndex = sectionIndex;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	@Override
	public String getCwareUrl() {
		return cwareUrl;
	}

	@Override
	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public boolean getFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	@Override
	public String getCwareExtra() {
		return cwareExtra;
	}

	@Override
	public void setCwareExtra(String cwareExtra) {
		this.cwareExtra = cwareExtra;
	}

	/**
	 * ScoredCware overrides getProgress and setProgress, so on that subclass this field stays at 0
	 * and the value goes to its own field.
	 */
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	@Override
	public String getCwareTag() {
		return cwareTag;
	}

	@Override
	public void setCwareTag(String cwareTag) {
		this.cwareTag = cwareTag;
	}

	@Override
	public String getCwareLevel() {
		return cwareLevel;
	}

	@Override
	public void setCwareLevel(String cwareLevel) {
		this.cwareLevel = cwareLevel;
	}

	@Override
	public String getCwareAuthor() {
		return cwareAuthor;
	}

	@Override
	public void setCwareAuthor(String cwareAuthor) {
		this.cwareAuthor = cwareAuthor;
	}

}
