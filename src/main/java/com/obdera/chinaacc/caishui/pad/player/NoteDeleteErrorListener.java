/*
 * Handles a failed delete request by showing a toast on the panel's activity and logging the
 * Volley error under the NoteUI tag. The local notes and the current selection stay as they were.
 */
package com.obdera.chinaacc.caishui.pad.player;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.widget.ToastUtils;

class NoteDeleteErrorListener
  implements Response.ErrorListener
{
  final NotePanel panel;

  NoteDeleteErrorListener(NotePanel notePanel)
  {
    this.panel = notePanel;
  }

  public void onErrorResponse(VolleyError error)
  {
    ToastUtils.showMessage(this.panel.activity, "删除笔记失败");
    LogUtil.error("NoteUI", error.toString());
  }
}
