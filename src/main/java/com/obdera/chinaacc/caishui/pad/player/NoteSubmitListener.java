/*
 * Once the server accepts a note, shows a toast, clears the editor and edit mode, stores the
 * selected note locally and reloads the list from the store.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.player.db.NoteDao;
import com.obdera.chinaacc.caishui.pad.player.note.NoteItem;
import com.obdera.lib.widget.ToastUtils;

class NoteSubmitListener
  implements Response.Listener<Object>
{
  final NotePanel panel;

  NoteSubmitListener(NotePanel notePanel)
  {
    this.panel = notePanel;
  }

  public void onResponse(Object response)
  {
    ToastUtils.showMessage(this.panel.activity, "该时间点的笔记提交成功");
    this.panel.noteEditText.setText("");
    this.panel.editingNodeId = null;
    this.panel.isEditing = false;
    // getNote(-1) is the note that saveNote built and selected before submitting.
    NoteItem note = this.panel.getNote(-1);
    NoteDao.saveNote(note);
    this.panel.loadLocalNotes();
    this.panel.updateAdapter();
  }
}
