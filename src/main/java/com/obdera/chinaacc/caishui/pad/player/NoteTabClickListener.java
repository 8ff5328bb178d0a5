/*
 * Opens the note tab. If the course is not bought, a logged-in user gets a not-purchased toast and
 * anyone else gets a login alert with the not_buy_course string. A bought course always gets the
 * note layout and button styling. If the paper timeline also has entries, the NotePanel is built
 * once and kept in controller.noteView; otherwise a toast is shown. Unlike the course note tab, it
 * checks no playing state and does not pause the player.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtils;

class NoteTabClickListener
  implements View.OnClickListener
{
  final PlayController controller;

  NoteTabClickListener(PlayController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    if (!PageExtra.isBuy())
    {
      if (PageExtra.isLogin())
        this.controller.showNotPurchasedToast();
      else
        this.controller.showLoginAlert(this.controller.getString(R.string.not_buy_course));
    }
    else
    {
      this.controller.noteLayout.setVisibility(View.VISIBLE);
      this.controller.paperLayout.setVisibility(View.GONE);
      this.controller.paperButton.setBackgroundResource(R.drawable.player_paper_normal);
      this.controller.paperButton.setTextColor(this.controller.getResources().getColor(R.color.player_note_btn_press));
      this.controller.noteButton.setBackgroundResource(R.drawable.player_note_press);
      this.controller.noteButton.setTextColor(this.controller.getResources().getColor(R.color.white));
      if ((this.controller.paperTimeline != null) && (!this.controller.paperTimeline.isEmpty()))
      {
        if (this.controller.noteView == null)
        {
          // The panel is built only on the first open and reused afterwards, so its start position
          // is the player's position at that first open.
          this.controller.noteView = new NotePanel(this.controller.self, this.controller.cwareId, this.controller.playData.getTimeText(), this.controller.paperTimeline, this.controller.player.getCurrentPosition());
          this.controller.noteView.setSeekListener(this.controller.noteListener);
        }
      }
      else
        ToastUtils.showMessage(this.controller.self, "暂不支持讲义功能");
    }
  }
}
