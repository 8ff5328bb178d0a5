/*
 * Switches playback to the chapter tapped in the video list, saving progress first and keeping the
 * play position in step with what actually plays.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;
import android.widget.AdapterView;

/** 选择章节 */
class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final PlayController controller;

	ChapterItemClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View v, int position,
			long id) {
		// 切换前，保存播放位置
		controller.saveProgress();
		
		// Progress has already been saved even when the tapped row is a String entry, which then
		// ends the click.
		Object item = parentView.getItemAtPosition(position);
		if (item instanceof String)
			return;
		
		int oldIndex = controller.playData.getPosition();
		if (controller.playData.moveTo(position)) {
			boolean success = controller.switchCourseItem(controller.playData.getPosition());
			if (!success) {
				// For example, with old position 1 and a tap on 3, a failed switch returns the
				// position to 1 and the list stays visible.
				controller.playData.moveTo(oldIndex);
			} else {
				controller.videoListView.setVisibility(View.GONE);
			}
		}
 	}
}
