/*
 * Any reply that Volley delivers counts as success: it becomes what 11 with the raw string as obj,
 * and checking its content is left to whoever handles the message.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtil;

class SubmitResponseListener implements Response.Listener<String> {
  final SubmitRequester owner;
  private final Handler handler;

  SubmitResponseListener(SubmitRequester owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void onResponse(String response) {
    LogUtil.d(SubmitRequester.TAG, response);
    Message msg = Message.obtain();
    msg.what = 11;
    msg.obj = response;
    handler.sendMessage(msg);
  }
}
