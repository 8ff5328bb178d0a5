/*
 * Turns player errors and numbered player events into toasts, downloads or progress saves on the
 * controller; both callbacks return false to the player.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.player.core.VideoPlayer;
import com.obdera.lib.util.FileUtils;
import com.obdera.lib.widget.ToastUtils;

/** 播放出错处理 */
class PlayErrorListener implements VideoPlayer.OnErrorListener {

    final PlayController controller;

    PlayErrorListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError() {
        // Node type 1 has its URL checked with FileUtils.exists: a missing file gets the file
        // error and an existing one the connection error; other types always get the connection
        // error.
        if (controller.playData.getNodeType() == 1) {
            if (!FileUtils.exists(controller.playData.getNodeUrl())) {
                ToastUtils.show(controller, R.string.player_error_file);
            } else {
                ToastUtils.show(controller, R.string.player_error_connection);
            }
            
        } else {
            ToastUtils.show(controller, R.string.player_error_connection);
        }
        // Progress is saved after every error, whichever toast was shown.
        controller.saveProgress();
        return false;
    }

    @Override
    public boolean onEvent(int extra) {

        // Event -1 starts download handling; -2 and -3 save progress only when a player exists and
        // is prepared; -4 to -6 each show a toast; any other value is ignored.
        if (extra == -1) {
            controller.handleDownload();
        } else if (extra == -2) {
            if (controller.player != null && controller.player.isPrepared()) {
                controller.saveProgress();
            }
        } else if (extra == -3) {
            if (controller.player != null && controller.player.isPrepared()) {
                controller.saveProgress();
            }
        } else if (extra == -4) {
            ToastUtils.show(controller.self, R.string.player_error_file);

        } else if (extra == -5) {
            ToastUtils.show(controller.self, R.string.player_sdcard_notexists);

        } else if (extra == -6) {
            ToastUtils.show(controller.self, R.string.player_file_notexists);

        }
        return false;
    }

}
