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
		// Clicks do nothing until the player is ready.
		if (controller.player.isReady()) {
			// 收藏
			if (FavoriteManager.isFavorited(controller.playData.getCourseId(),
					controller.videoId, PageExtra.getUid())) {
				FavoriteManager.removeFavorite(controller.playData.getCourseId(),
						PageExtra.getUid(), controller.videoId);
				controller.favoritesButton
						.setImageResource(R.drawable.video_btn_sc_normal);
				ToastUtils.show(controller.getApplicationContext(),
						R.string.player_cancel_favorite);
			} else {
				FavoriteManager.addFavorite(controller.playData.getCourseId(),
						PageExtra.getUid(), controller.videoId);
				controller.favoritesButton
						.setImageResource(R.drawable.video_btn_sc_highlight);
				ToastUtils.show(controller.getApplicationContext(),
						R.string.player_has_favorited);
			}
		}

	}

}
