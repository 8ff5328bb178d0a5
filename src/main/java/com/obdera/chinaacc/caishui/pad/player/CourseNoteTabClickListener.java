/*
 * Handles a tap on the note tab, but only while the video is playing; taps at any other time do
 * nothing. If the course is not bought, a logged-in user gets a not-purchased toast and anyone
 * else gets a login alert. If the course is bought and the paper timeline has entries, the
 * listener pauses playback and switches the controller to paper mode. It then shows the note
 * layout with note-tab button styling and creates the NotePanel once, keeping it in
 * controller.noteView. Without a timeline it only shows a toast.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtils;

class CourseNoteTabClickListener
  implements View.OnClickListener
{
  final PlayController controller;

  CourseNoteTabClickListener(PlayController playController)
  {
    this.controller = playController;
  }

  @Override
  public void onClick(View view)
  {
    if (this.controller.player.isPlaying())
    {
      if (!PageExtra.isBuy())
      {
        if (PageExtra.isLogin())
          this.controller.showNotPurchasedToast();
        else
          this.controller.showLoginAlert(this.controller.getString(R.string.not_buy_course_faq_download_exam));
      }
      else if ((this.controller.paperTimeline != null) && (!this.controller.paperTimeline.isEmpty()))
      {
        // Playback is paused before the panel is built, so the getCurrentPosition passed to
        // NotePanel reads a stopped position.
        this.controller.pausePlayback();
        this.controller.showPaperMode();
        this.controller.noteLayout.setVisibility(View.VISIBLE);
        this.controller.paperLayout.setVisibility(View.GONE);
        this.controller.paperButton.setBackgroundResource(R.drawable.player_paper_normal);
        this.controller.paperButton.setTextColor(this.controller.getResources().getColor(R.color.player_note_btn_press));
        this.controller.noteButton.setBackgroundResource(R.drawable.player_note_press);
        this.controller.noteButton.setTextColor(this.controller.getResources().getColor(R.color.white));
        // The panel is created only on the first open and reused afterwards, so its start position
        // is the player's position at that first open.
        if (this.controller.noteView == null)
        {
          this.controller.noteView = new NotePanel(this.controller.self, this.controller.cwareId, this.controller.playData.getTimeText(), this.controller.paperTimeline, this.controller.player.getCurrentPosition());
          this.controller.noteView.setSeekListener(this.controller.noteListener);
        }
      }
      else
      {
        ToastUtils.showMessage(this.controller.self, "本章节不支持笔记功能");
      }
    }
  }
}
