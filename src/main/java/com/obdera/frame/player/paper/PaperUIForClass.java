/*
 * Adds study-time tracking per handout section to the panel. A caller raises studyTicks while a
 * section is shown and then calls recordStudyAction, which adds the ticks to the Hashtable entry
 * for the section that getDivID reports, creating the entry the first time.
 */
package com.obdera.frame.player.paper;

import android.app.Activity;

import com.obdera.lib.util.DateUtil;

import java.util.Date;
import java.util.Hashtable;

/**
 * 课程讲义面板：另外记录在各讲义段学习的时长
 */
public class PaperUIForClass extends PaperUI {
	/** 各讲义段的学习记录，键为段id */
	public Hashtable<String, StudyAction> studyAction = new Hashtable<String, StudyAction>();
	/** 停留在当前讲义段期间同步的次数（每次约1秒） */
	public int studyTicks;

	public PaperUIForClass(Activity activity, String cwareId, String cwareUrl,
			String videoId, PaperActionListener actionListener) {
		super(activity, cwareId, cwareUrl, videoId, actionListener);
	}

	/**
	 * 把在当前讲义段学习的时长（studyTicks）累加到该段的记录，startSec为记录的播放位置（秒）
	 */
	public void recordStudyAction(int startSec, String uid) {
		String jyId = getDivID();
		// Nothing is stored when there is no current section or no tick has been counted, but the
		// ticks are still reset below.
		if (jyId != null && studyTicks > 0) {
			StudyAction action = studyAction.get(jyId);
			if (action == null) {
				action = new StudyAction();
				action.jyId = jyId;
				action.duration = "0";
				studyAction.put(jyId, action);
			}
			// Every call overwrites the ids, the user, the time stamp and the position with the
			// latest values, while duration accumulates.
			action.cwareId = recorder.cwareId;
			action.videoId = recorder.videoId;
			action.userId = uid;
			action.studyTime = DateUtil.format(new Date());
			action.playPosition = String.valueOf(startSec);
			// duration is kept as text and summed on each call: an entry at "5" plus 3 ticks
			// becomes "8".
			action.duration = String.valueOf(Integer.parseInt(action.duration) + studyTicks);
		}
		studyTicks = 0;
	}
}
