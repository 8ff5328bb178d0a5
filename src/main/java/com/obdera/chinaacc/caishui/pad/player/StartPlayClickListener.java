/*
 * Handles the start button once the player is prepared, choosing between video mode, a
 * network-checked restart of the current item, and lecture mode.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.app.config.AppConfig;
import com.obdera.lib.util.NetworkUtils;
import com.obdera.lib.widget.ToastUtils;

/** 启动播放 */
class StartPlayClickListener implements View.OnClickListener {
	final PlayController controller;

	StartPlayClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
	    if (!controller.player.isPrepared()) return;

	    if (controller.audioModelLayout.getVisibility() == View.GONE) {
	        controller.showVideoMode();

	    } else {
	        // Media type 1 needs a network connection; without one, a toast asks the user to
	        // connect.
	        if (controller.playData.getCurrentNode().getMediaType() == 1) {
	            if (NetworkUtils.isConnected(controller.self)) {
	                // Wi-Fi, or any connection when the Wi-Fi-only setting is off, clears the
	                // user-pause flag and reloads the current item; on other connections with
	                // Wi-Fi-only set, the click does nothing.
	                if (NetworkUtils.isWifiConnected(controller.self) || !AppConfig.getInstance().isWifiOnly()) {
	                    controller.player.setPausedByUser(false);
	                    controller.switchCourseItem(controller.playData.getPosition());
	                }
	            } else {
	            	ToastUtils.showText(controller.self.getApplicationContext(), "请连接网络");
	            }

	        } else {
	            controller.showLectureMode();
	        }
	    }
	}

}
