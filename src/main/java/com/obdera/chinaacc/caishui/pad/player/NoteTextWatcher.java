/*
 * Relabels the save button as the editor text changes: it shows one label while the field is empty
 * and another once it holds any text. Only onTextChanged is used.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.text.Editable;
import android.text.TextWatcher;

class NoteTextWatcher
  implements TextWatcher
{
  final NotePanel panel;

  NoteTextWatcher(NotePanel notePanel)
  {
    this.panel = notePanel;
  }

  public void onTextChanged(CharSequence charSequence, int start, int before, int count)
  {
    if ((charSequence == null) || (charSequence.length() == 0))
      this.panel.saveButton.setText("记笔记");
    else
      this.panel.saveButton.setText("保 存");
  }

  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
  {
  }

  public void afterTextChanged(Editable editable)
  {
  }
}
