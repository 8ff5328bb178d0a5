/*
 * Shows a toast when a note submit fails. The editor text and edit state are left as they were, so
 * the user can save again.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtils;

class NoteSubmitErrorListener
  implements Response.ErrorListener
{
  final NotePanel panel;

  NoteSubmitErrorListener(NotePanel notePanel)
  {
    this.panel = notePanel;
  }

  public void onErrorResponse(VolleyError error)
  {
    ToastUtils.showMessage(this.panel.activity, "笔记提交失败");
  }
}
