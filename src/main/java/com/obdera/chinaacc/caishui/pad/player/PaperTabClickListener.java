/*
 * Switches the shared note/paper area to the paper layout and swaps the tab button styles, pressed
 * for paper and normal for note. Unlike the exam tab, it checks neither purchase nor login and
 * leaves playback running.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;

class PaperTabClickListener
  implements android.view.View.OnClickListener
{
  final PlayController controller;

  PaperTabClickListener(PlayController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onClick(View view)
  {
    this.controller.noteLayout.setVisibility(View.GONE);
    this.controller.paperLayout.setVisibility(View.VISIBLE);
    this.controller.paperButton.setBackgroundResource(R.drawable.player_paper_press);
    this.controller.paperButton.setTextColor(this.controller.getResources().getColor(R.color.white));
    this.controller.noteButton.setBackgroundResource(R.drawable.player_note_normal);
    this.controller.noteButton.setTextColor(this.controller.getResources().getColor(R.color.player_note_btn_press));
  }
}
