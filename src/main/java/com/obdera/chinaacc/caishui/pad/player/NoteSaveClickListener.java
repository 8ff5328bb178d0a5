package com.obdera.chinaacc.caishui.pad.player;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NoteSaveClickListener
  implements View.OnClickListener
{
  final NotePanel panel;

  NoteSaveClickListener(NotePanel notePanel)
  {
    this.panel = notePanel;
  }

  /**
   * This hides the soft keyboard before saving. It skips hiding if no view in the activity has focus,
   * because getCurrentFocus returns null.
   */
  public void onClick(View view)
  {
    View focus = this.panel.activity.getCurrentFocus();
    if (focus != null) {
      ((InputMethodManager)this.panel.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    this.panel.saveNote();
  }
}
