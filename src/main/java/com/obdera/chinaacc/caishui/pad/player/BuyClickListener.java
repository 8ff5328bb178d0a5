/*
 * Handles a purchase-related click for the current course item. Once the player is prepared, it
 * looks up the item at the play position and pauses. It then either blocks with a toast or login
 * alert, or opens the center paper.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.model.PlayableCware;

class BuyClickListener implements View.OnClickListener {
	final PlayController controller;

	BuyClickListener(PlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {		
		if (controller.player.isPrepared()) {
			// String entries in the item list are skipped and only PlayableCware items continue;
			// nothing at all happens while the player is not prepared.
			Object item = controller.playData.getItems().get(controller.playData.getPosition());
            if (!(item instanceof String)) {
            	PlayableCware cware = (PlayableCware) item;
                controller.pausePlayback();
                // Blocked only when the user has not bought and the ware description is exactly
                // "0"; any other description opens the paper even when unbought.
                if (!PageExtra.isBuy() && cware.getWareDesc().equals("0")) {
                    if (PageExtra.isLogin()) {
                        controller.showNotPurchasedToast();
                    } else {
                        controller.showLoginAlert(controller.getString(R.string.global_please_login));
                    }
                } else {
                    controller.openCenterPaper();
                }
            }
		}
	}

}
