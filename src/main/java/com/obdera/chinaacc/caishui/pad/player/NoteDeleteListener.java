/*
 * On a successful delete response, whose body is ignored, removes the selected note from the local
 * store. It then reloads the notes from that store, rebuilds the list adapter and shows a toast.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.player.db.NoteDao;
import com.obdera.chinaacc.caishui.pad.player.note.NoteItem;
import com.obdera.lib.widget.ToastUtils;

class NoteDeleteListener
  implements Response.Listener
{
  final NotePanel panel;

  NoteDeleteListener(NotePanel notePanel)
  {
    this.panel = notePanel;
  }

  public void onResponse(Object response)
  {
    // getNote(-1) returns selectedNote, which onDelete set before the confirm dialog opened.
    NoteItem note = this.panel.getNote(-1);
    NoteDao.deleteNote(note);
    this.panel.loadLocalNotes();
    this.panel.updateAdapter();
    ToastUtils.showMessage(this.panel.activity, "删除笔记成功");
  }
}
