/*
 * Handles the buy button while the player is prepared: unbought users get a toast or login alert,
 * and buyers are taken to the FAQ.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;

class VideoBuyClickListener implements View.OnClickListener {
	final PlayController controller;

	VideoBuyClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
	    if (controller.player.isPrepared()) {
	        // A logged-in non-buyer gets the toast without any pause; only the login and FAQ paths
	        // pause playback first.
	        if (!PageExtra.isBuy()) {
	            if (PageExtra.isLogin()) {
	                controller.showNotPurchasedToast();
	            } else {
	                controller.pausePlayback();
	                controller.showLoginAlert(controller.getString(R.string.global_please_login));
	            }

	        } else {
	        	controller.pausePlayback();
	            controller.openFaq();
	        }
	    }
	}

}
