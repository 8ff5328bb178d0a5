/*
 * Saves the fetched notes to the local database, then reloads from it and rebuilds the adapter.
 * The list therefore shows the database query for this course, video and user, not the raw
 * response.
 */
package com.obdera.chinaacc.caishui.pad.player;

import java.util.List;

import com.android.volley.Response;
import com.obdera.chinaacc.caishui.pad.player.db.NoteDao;
import com.obdera.chinaacc.caishui.pad.player.note.NoteItem;

class NoteListLoadListener
  implements Response.Listener<List<NoteItem>>
{
  final NotePanel panel;

  NoteListLoadListener(NotePanel notePanel)
  {
    this.panel = notePanel;
  }

  public void onResponse(List<NoteItem> notes)
  {
    NoteDao.saveAll(notes);
    this.panel.loadLocalNotes();
    this.panel.updateAdapter();
  }
}
