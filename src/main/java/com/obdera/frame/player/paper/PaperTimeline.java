/*
 * Extracts a time-ordered list of handout section ids from HTML and maps playback seconds to
 * sections and back. parse rebuilds two parallel lists, where index i of ids and index i of times
 * describe the same section. Every method that touches them is synchronized on the instance
 * because one timeline can be shared between PaperUI and the player activity.
 */
package com.obdera.frame.player.paper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 讲义时间轴：讲义中每段（div id）开始的播放时间。讲义的段写作
 * &lt;div id="段id" time="时:分:秒"&gt;，按时间先后排列。段id同时是笔记的节点id。
 */
public class PaperTimeline {
	/**
	 * Group 1 is the id and group 2 the time made of digits and colons; id must come before time
	 * inside the tag, or that div is not matched.
	 */
	private static final Pattern NODE = Pattern.compile(
			"<div[^>]*?\\bid=\"([^\"]+)\"[^>]*?\\btime=\"([0-9:]+)\"");

	private final List<String> ids = new ArrayList<String>();
	private final List<Integer> times = new ArrayList<Integer>();

	/** 从讲义内容中读出时间轴，替换原有的 */
	public synchronized void parse(String paper) {
		ids.clear();
		times.clear();
		Matcher matcher = NODE.matcher(paper);
		while (matcher.find()) {
			ids.add(matcher.group(1));
			times.add(parseTime(matcher.group(2)));
		}
	}

	/** "时:分:秒"或"分:秒"换算为秒 */
	public static int parseTime(String time) {
		int seconds = 0;
		for (String part : time.split(":")) {
			// Each part shifts the total by one base-60 place: "1:02:03" gives (1*60+2)*60+3 =
			// 3723, and "02:03" gives 123.
			seconds = seconds * 60 + Integer.parseInt(part);
		}
		return seconds;
	}

	public synchronized boolean isEmpty() {
		return ids.isEmpty();
	}

	/** 播放到sec秒时所在的讲义段；在第一段之前为null */
	public synchronized String getDivId(int sec) {
		String divId = null;
		// Relies on ascending times and stops at the first later section: with times 0, 60, 120
		// and sec 90 it returns the second id.
		for (int i = 0; i < ids.size() && times.get(i) <= sec; i++) {
			divId = ids.get(i);
		}
		return divId;
	}

	public String getNodeIdByTime(int sec) {
		return getDivId(sec);
	}

	/** 节点开始的时间（秒）；没有该节点时为-1 */
	public synchronized int getTimeByNodeId(String nodeId) {
		// indexOf finds the first match, so with duplicate ids the earliest section's time is
		// returned.
		int index = ids.indexOf(nodeId);
		return index < 0 ? -1 : times.get(index);
	}
}
