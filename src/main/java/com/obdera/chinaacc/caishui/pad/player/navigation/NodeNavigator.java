package com.obdera.chinaacc.caishui.pad.player.navigation;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;
import com.obdera.lib.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a mixed list where String entries are section headers and all other entries are
 * PlayableCware nodes.
 */
public class NodeNavigator {

	/**
	 * 列表条目总数（含表头）
	 */
	public int itemCount = 0;
	/**
	 * 列表中表头（String 条目）的数量
	 */
	public int headerCount = 0;
	private int mode;
	private int position;
	private int lastPosition = -1;
	private List items;
	private PlayableCware currentNode;

	public NodeNavigator(int position, ArrayList items) {
		this.position = position;
		this.items = items;
		// Must run before setItems, because that method only stores the list when this.items is
		// already non-null.
		this.headerCount = setItemsCountingHeaders(items);
		this.itemCount = setItems(items);
		// A start position that points at a header or falls out of range leaves currentNode null.
		currentNode = getNodeAt(this.position);
	}

	public List getItems() {
		return items;
	}

	public String getTimeText() {
		if (currentNode != null) {
			return StringUtils.normalize(currentNode.getVideoId());
		}
		return "";
	}

	public String getNodeId() {
		if (currentNode != null) {
			return currentNode.getNodeId();
		}
		return "";
	}

	public String getNodeTitle() {
		if (currentNode != null) {
			return currentNode.getVideoName();
		}

		return "";
	}

	public String getNodeContent() {
		if (currentNode != null) {
			return currentNode.getVideoName();
		}
		return "";
	}

	/**
	 * Unlike the text getters, these three expect a current node and have no null check.
	 */
	public int getNodeOrder() {
		return currentNode.getMediaType();
	}

	public int getNodeType() {
		return currentNode.getDownloadStatus();
	}

	public String getNodeName() {
		return currentNode.getVideoUrl();
	}

	public PlayableCware getCurrentNode() {
		return currentNode;
	}

	public int getPosition() {
		return position;
	}

	public String getNodeUrl() {
		if (currentNode != null) {
			return currentNode.getLocalPath();
		}
		return "";
	}

	public PlayableCware getNodeAt(int theposition) {
		// The single & evaluates both sides, so the position is checked even when items is null.
		if (items != null & theposition > -1) {
			if (theposition < itemCount) {
				Object node = items.get(theposition);
				// String 条目是表头，不是节点
				if (!(node instanceof String)) {
					return (PlayableCware) node;
				}

			}
		}
		return null;

	}



	public void setNodeProgress(int progress) {
		if (currentNode != null) {
			currentNode.setProgress(progress);
		}
	}

	public boolean moveToPrevious() {
		boolean success = false;
		// Steps back one entry, and one more if it lands on a header. Two headers in a row are not
		// skipped.
		if (items != null & position > 0) {
			position--;
			Object node = items.get(position);
			if (node instanceof String) {
				position--;
			}
			currentNode = getNodeAt(position);
			success = true;
		}
		return success;
	}

	public boolean moveToNext() {
		boolean success = false;
		// Steps forward one entry, skipping one header. At position itemCount - 1 the next read is
		// at itemCount, one past the last index.
		if (items != null & position < itemCount) {
			position++;
			Object node = items.get(position);
			if (node instanceof String) {
				position++;
			}
			currentNode = getNodeAt(position);
			success = true;
		}
		return success;
	}

	/** 前一个视频的位置，没有时为-1 */
	public int getPreviousPosition() {
		for (int i = position - 1; i >= 0; i--) {
			if (getNodeAt(i) != null) {
				return i;
			}
		}
		return -1;
	}

	/** 后一个视频的位置，没有时为-1 */
	public int getNextPosition() {
		for (int i = position + 1; i < itemCount; i++) {
			if (getNodeAt(i) != null) {
				return i;
			}
		}
		return -1;
	}

	/** 时间标识为timeTxt的视频的位置，没有时为-1 */
	public int switchNodeByTime(String timeTxt) {
		for (int i = 0; i < itemCount; i++) {
			PlayableCware node = getNodeAt(i);
			if (node != null && StringUtils.normalize(node.getVideoId()).equals(timeTxt)) {
				return i;
			}
		}
		return -1;
	}

	public boolean isLast() {
		return position == itemCount - 1;
	}

	/**
	 * Position 0 is taken to be the first header, so the first node is at 1.
	 */
	public boolean isFirst() {
		return position == 1;
	}

	/**
	 * Any index from 0 to itemCount - 1 is accepted, headers included, in which case currentNode
	 * becomes null.
	 */
	public boolean moveTo(int thePosition) {
		boolean success = false;
		if (thePosition > -1) {
			if (thePosition < itemCount) {
				position = thePosition;
				currentNode = getNodeAt(position);
				success = true;
			}
		}
		return success;
	}

	public int setItems(List items) {
		int myCount = 0;
		if (this.items != null) {
			this.items = items;
			myCount = this.items.size();
		}
		return myCount;
	}

	public int setItemsCountingHeaders(List items) {
		int isHeaderCount = 0;
		if (items != null) {
			this.items = items;
			for (Object node : this.items) {
				if (node instanceof String) {
					isHeaderCount++;
				}
			}
			return isHeaderCount;
		}
		return isHeaderCount;
	}

	

	/**
	 * Mode 0 with position -1 picks the title by the configured play mode. Mode 0 with any other
	 * position stores that position as progress. Mode 1 uses the content with progress 1, and mode
	 * 3 uses the display text with progress 0. Any other mode leaves the name null. currentNode
	 * must be non-null here.
	 */
	public void playAt(int position, int orderIndex) {
		this.mode = orderIndex;
		setLastPosition(position);
		String chaptertitle = null;
		if (this.mode == 0) {
			if (position == -1) {
				if (AppConfig.getInstance().getPlayMode() == 0) {
					chaptertitle = resolveDisplayText();
				} else {
					chaptertitle = getContentAndSkip();
				}
			} else {
				setNodeProgress(position);
				chaptertitle = getNodeTitle();
			}
		} else if (this.mode == 1) {
			chaptertitle = getContentAndSkip();
		} else if (this.mode == 3) {
			chaptertitle = resolveDisplayText();
		}
		currentNode.setCwareName(chaptertitle);
	}

	private String getContentAndSkip() {
		String chaptertitle;
		chaptertitle = getNodeContent();
		setNodeProgress(1);
		return chaptertitle;
	}

	private String resolveDisplayText() {
		String chaptertitle;
		// Title mode "1" prefers the node id and falls back to the title when the id is empty.
		if (!"1".equals(AppConfig.getInstance().getTitleMode())) {
			chaptertitle = getNodeTitle();
		} else {
			chaptertitle = getNodeId();
			if (StringUtils.isEmpty(chaptertitle)) {
				chaptertitle = getNodeTitle();
			}
		}
		setNodeProgress(0);
		return chaptertitle;
	}

	/**
	 * playAt 时记录的位置
	 */
	public int getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

}
