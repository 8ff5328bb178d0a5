/*
 * Reacts to actions on rows of the note list by mapping each row position to a note of the
 * NotePanel. Depending on the action it seeks the player, selects a note for deletion, loads a
 * note into the editor or toggles the row's delete controls.
 */
package com.obdera.chinaacc.caishui.pad.player;

import android.view.View;

import com.obdera.chinaacc.caishui.pad.R;
import com.obdera.chinaacc.caishui.pad.player.adapter.NoteAdapter;
import com.obdera.chinaacc.caishui.pad.player.note.NoteItem;

class NoteItemActionListener
  implements NoteAdapter.OnNoteItemActionListener
{
  final NotePanel panel;

  NoteItemActionListener(NotePanel notePanel)
  {
    this.panel = notePanel;
  }

  public void onSeeCourse(int position, View view)
  {
    try
    {
      NoteItem note = this.panel.getNote(position);
      if (note != null)
      {
        String nodeId = note.getNodeId();
        // getTimeByNodeId returns seconds, which are converted to milliseconds, e.g. 65 becomes
        // 65000. A negative result fails the check below, so no seek happens.
        int seekMs = 1000 * this.panel.timeFormatter.getTimeByNodeId(nodeId);
        if ((nodeId != null) && (seekMs >= 0) && (this.panel.seekListener != null))
          this.panel.seekListener.seekTo(seekMs);
      }
    }
    catch (Exception e)
    {
      // Any exception from the lookup or the seek is printed and swallowed, so a bad row leaves
      // playback unchanged.
      e.printStackTrace();
    }
  }

  public void onDelete(int position, View view)
  {
    // The note must be selected before the dialog opens, because the confirm and delete-response
    // listeners read it back with getNote(-1).
    this.panel.selectNote(position);
    this.panel.showDeleteConfirm("是否要删除该笔记？");
  }

  public void onEditNote(int position, View view)
  {
    NoteItem note = this.panel.getNote(position);
    if (note != null)
    {
      note.getNodeId();
      this.panel.noteEditText.setText(note.getContent());
      this.panel.noteEditText.setSelection(this.panel.noteEditText.getText().length());
      // With editingNodeId and isEditing set, saveNote keeps this node and sends the edited text
      // as it stands. It does not append to the note at the current play position.
      this.panel.editingNodeId = note.getNodeId();
      this.panel.isEditing = true;
    }
  }

  public void onNoteItemClick(int position, View view)
  {
    // hide the delete button if it is already shown, otherwise show it for this row
    if (((View)view.getParent()).findViewById(R.id.delete_see_course).getVisibility() == 0)
      this.panel.noteAdapter.setSelectedPosition(-1);
    else
      this.panel.noteAdapter.setSelectedPosition(position);
    // Redraws the visible rows so the new selected position is shown, or no selection for -1.
    this.panel.noteAdapter.notifyDataSetChanged();
  }
}
