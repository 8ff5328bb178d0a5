/*
 * Opens the handout view from its tab. A course that is not bought gets the same not-purchased
 * toast or login alert as the note tab. If it is bought and the paper timeline has entries,
 * playback pauses and the shared note-and-paper container appears. The paper button is styled as
 * pressed and the note button as normal, the toolbar panels slide out, and the paper layout
 * replaces the note layout. Otherwise only a toast is shown. Unlike the course note tab, it acts
 * whether or not the player is playing.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtils;

class ExamTabClickListener
  implements View.OnClickListener
{
  final PlayController controller;

  ExamTabClickListener(PlayController controller)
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
        this.controller.showLoginAlert(this.controller.getString(R.string.not_buy_course_faq_download_exam));
    }
    else if ((this.controller.paperTimeline != null) && (!this.controller.paperTimeline.isEmpty()))
    {
      this.controller.pausePlayback();
      this.controller.noteAndPaperLayout.setVisibility(View.VISIBLE);
      this.controller.paperButton.setBackgroundResource(R.drawable.player_paper_press);
      this.controller.paperButton.setTextColor(this.controller.getResources().getColor(R.color.white));
      this.controller.noteButton.setBackgroundResource(R.drawable.player_note_normal);
      this.controller.noteButton.setTextColor(this.controller.getResources().getColor(R.color.player_note_btn_press));
      this.controller.toolbarController.slideOutPanels();
      this.controller.noteLayout.setVisibility(View.GONE);
      this.controller.paperLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      ToastUtils.showMessage(this.controller.self, "暂不支持讲义功能");
    }
  }
}
