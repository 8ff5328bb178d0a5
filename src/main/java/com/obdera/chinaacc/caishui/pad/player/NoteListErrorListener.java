/*
 * Handles a failed note-list request with a toast on the application context. The list keeps
 * whatever the local store returned, which may be empty.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtils;

class NoteListErrorListener
  implements Response.ErrorListener
{
  final NotePanel panel;

  NoteListErrorListener(NotePanel notePanel)
  {
    this.panel = notePanel;
  }

  public void onErrorResponse(VolleyError error)
  {
    ToastUtils.showMessage(this.panel.activity.getApplicationContext(), "读取笔记失败");
  }
}
