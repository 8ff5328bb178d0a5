/*
 * Dispatches messages posted to the player's handler: code 131072 triggers automatic hiding of the
 * controls, and every other code is left to the base Handler, which is also called after the
 * switch.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.os.Handler;
import android.os.Message;

/** 播放器消息处理器 */
class PlayHandler extends Handler {
	final PlayController controller;

    PlayHandler(PlayController controller) {
		this.controller = controller;
	}

    @Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
        case 131072:
            // 自动隐藏控制栏
            controller.autoHideControls();
            break;

        default:
            break;
        }

        super.handleMessage(msg);
    }

}
