/*
 * Error side of the request built by CodeRequester: any Volley error becomes an empty what 10
 * message on the caller's handler, so the failure carries no details.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CodeErrorListener implements Response.ErrorListener {
  final CodeRequester owner;
  private final Handler handler;

  CodeErrorListener(CodeRequester owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    handler.sendEmptyMessage(10);
  }
}
