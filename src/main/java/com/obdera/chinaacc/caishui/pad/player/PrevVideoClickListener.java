/*
 * Steps playback back one course item, saving progress first and clearing the note view reference.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtils;

/** 播放前一个视频按钮监听器 */
class PrevVideoClickListener implements View.OnClickListener {
	final PlayController controller;

	PrevVideoClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		 controller.noteView = null;
         PageExtra.isBuy();
         controller.saveProgress();
         // On the first item only a toast is shown; otherwise a successful switch also toggles the
         // controls, and if moveToPrevious() returns false nothing else happens.
         if (controller.playData.isFirst()) {
            ToastUtils.show(controller.self, R.string.player_first_video);
         } else {
             if (controller.playData.moveToPrevious()) {
                 // If the previous item cannot be played, the selection is stepped forward again
                 // with moveToNext().
                 if (!controller.switchCourseItem(controller.playData.getPosition())) controller.playData.moveToNext();
                 else controller.toggleControls();
             }
         }
	}

}
