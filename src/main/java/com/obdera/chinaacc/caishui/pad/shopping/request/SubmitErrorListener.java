/*
 * Any Volley error on the payment request becomes an empty what 10 message on the handler given to
 * SubmitRequester.request, with no payload or error details.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SubmitErrorListener implements Response.ErrorListener {
  final SubmitRequester owner;
  private final Handler handler;

  SubmitErrorListener(SubmitRequester owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    handler.sendEmptyMessage(10);
  }
}
