/*
 * Toggles the favourite state of the current playback point. Once the player is prepared, it asks
 * FavoriteManager whether an entry exists for the play data's time text, cwareId and the user id,
 * then removes or adds it, swaps the button image and shows a matching toast.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.chinaacc.caishui.pad.course.db.FavoriteManager;
import com.obdera.lib.widget.ToastUtils;

class FavoriteClickListener implements View.OnClickListener {
	final PlayController controller;
	FavoriteClickListener(PlayController controller) {
		this.controller = controller;
	}
	@Override
	public void onClick(View v) {
		// Taps before the player is prepared do nothing, so no favourite is recorded for media
		// that has not loaded.
		if (controller.player.isPrepared()) {
			// 收藏
			if (FavoriteManager.isFavorite(controller.playData.getTimeText(),
					controller.cwareId, PageExtra.getUid())) {
				FavoriteManager.removeFavorite(controller.playData.getTimeText(),
						PageExtra.getUid(), controller.cwareId);
				controller.favoritesButton
						.setImageResource(R.drawable.video_btn_sc_normal);
				ToastUtils.show(controller.getApplicationContext(),
						R.string.player_cancel_favorite);
			} else {
				FavoriteManager.addFavorite(controller.playData.getTimeText(),
						PageExtra.getUid(), controller.cwareId);
				controller.favoritesButton
						.setImageResource(R.drawable.video_btn_sc_highlight);
				ToastUtils.show(controller.getApplicationContext(),
						R.string.player_has_favorited);
			}
		}

	}

}
