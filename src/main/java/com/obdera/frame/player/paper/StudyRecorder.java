/*
 * Holds the courseware id, directory and video id that PaperUI and PaperUIForClass read through
 * package access.
 */
package com.obdera.frame.player.paper;

/**
 * 学习记录所属的课件、目录和视频
 */
public class StudyRecorder {
	String cwareId;
	String dir;
	String videoId;

	public void record(String cwareId, String dir, String videoId) {
		this.cwareId = cwareId;
		this.dir = dir;
		this.videoId = videoId;
	}
}
