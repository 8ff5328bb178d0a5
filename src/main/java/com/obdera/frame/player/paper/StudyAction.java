/*
 * Plain record of one section's study entry; every field is a String, so duration must stay a
 * decimal integer for PaperUIForClass to add to it.
 */
package com.obdera.frame.player.paper;

/**
 * 一段讲义的学习记录（user_study_action表的一行）
 */
public class StudyAction {
	public String cwareId;
	public String videoId;
	/** 讲义段id */
	public String jyId;
	public String userId;
	/** 记录时间 */
	public String studyTime;
	/** 开始学习的播放位置（秒） */
	public String playPosition;
	/** 学习时长（秒） */
	public String duration;
}
