/*
 * Click handler for the play/pause button. It does nothing until the player is prepared. After
 * that it pauses a playing player, or resumes a stopped one and posts a delayed handler message.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

class PlayPauseListener implements View.OnClickListener {

	PlayPauseListener(PlayController controller) {
		this.controller = controller;
	}

	final PlayController controller;

	@Override
    public void onClick( View v )
    {
        if ( this.controller.player.isPrepared() ){
			if ( this.controller.player.isPlaying() )
			{
				controller.pausePlayback();
			}
			else
			{
				controller.startPlayback();
				// The message goes to the controller's handler with a 10000 ms delay, and only on
				// resume.
				controller.handler.sendEmptyMessageDelayed( 131072, 10000L );
			}
        }
    }
}
