/*
 * When the player reports it is prepared, this applies the chosen playback speed and picks a start
 * position. It then starts the recording task on a background thread, seeks, and updates the play
 * button, the video-list selection and the surface.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.widget.Button;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.frame.player.core.PlayerCore;

class SpeedCycleListener
  implements PlayerCore.OnPreparedListener
{
  final PlayController controller;

  SpeedCycleListener(PlayController controller)
  {
    this.controller = controller;
  }

  public void onPrepared()
  {
    Button btn_speed = (Button)this.controller.speedButton;
    // playSpeed 1 to 4 map to rates 1.0, 1.2, 1.5 and 1.8, e.g. 3 sets 1.5X. Any other value
    // leaves both the label and the rate unchanged.
    switch (this.controller.playSpeed)
    {
    default:
      break;
    case 1:
      btn_speed.setText("1.0X");
      this.controller.player.setPlaybackRate(1.0F);
      break;
    case 2:
      btn_speed.setText("1.2X");
      this.controller.player.setPlaybackRate(1.2F);
      break;
    case 3:
      btn_speed.setText("1.5X");
      this.controller.player.setPlaybackRate(1.5F);
      break;
    case 4:
      btn_speed.setText("1.8X");
      this.controller.player.setPlaybackRate(1.8F);
    }
    this.controller.progressRecorder.saveIfAbsent(this.controller.playData.getTimeText());
    int position;
    // A non-zero lastPosition is used once and then reset to 0, so the next prepare takes its
    // position from progressRecorder. A stored position of 0 also falls through to
    // progressRecorder.
    if (this.controller.lastPosition != 0)
    {
      position = this.controller.lastPosition;
      this.controller.lastPosition = 0;
    }
    else
    {
      position = this.controller.progressRecorder.countNotes(this.controller.playData.getTimeText());
    }
    // The recording runs off the UI thread while the seek below goes ahead.
    new Thread(new PlaybackStartTask(this)).start();
    this.controller.player.seekToLastPosition(position);
    this.controller.playButton.setBackgroundResource(R.drawable.pause_button);
    this.controller.videoListAdapter.setSelectedIndex(this.controller.playData.getPosition());
    this.controller.findViewById(R.id.surfaceView).invalidate();
    this.controller.dismissExitPopup();
  }
}
