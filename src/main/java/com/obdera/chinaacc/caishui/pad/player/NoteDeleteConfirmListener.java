/*
 * Starts the server delete of the selected note only when the dialog's positive button is pressed.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.content.DialogInterface;

class NoteDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final NotePanel panel;

  NoteDeleteConfirmListener(NotePanel notePanel)
  {
    this.panel = notePanel;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    default:
      break;
    // -1 is DialogInterface.BUTTON_POSITIVE; the negative button shares this listener and falls
    // through to default.
    case -1:
      this.panel.deleteNoteOnServer();
    }
  }
}
