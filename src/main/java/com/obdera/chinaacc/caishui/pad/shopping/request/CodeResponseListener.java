/*
 * Turns the open-course reply into a what 11 message only when it is a JSON object whose code
 * field reads "1". Anything else, including an empty reply or bad JSON, stays what 10.
 */
package com.obdera.chinaacc.caishui.pad.shopping.request;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtil;
import com.obdera.lib.util.StringUtils;

import org.json.JSONObject;

class CodeResponseListener implements Response.Listener<String> {
  final CodeRequester owner;
  private final Handler handler;

  CodeResponseListener(CodeRequester owner, Handler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public void onResponse(String response) {
    LogUtil.d(CodeRequester.TAG, response);
    Message msg = Message.obtain();
    msg.what = 10;
    // The contains check skips parsing replies that cannot hold the field. For example,
    // {"code":"1"} becomes 11 and {"code":"0"} stays 10.
    if (StringUtils.isNotNull(response) && response.contains("code")) {
      try {
        JSONObject json = new JSONObject(response);
        String code = json.getString("code");
        if ("1".equals(code)) {
          msg.what = 11;
        }
      } catch (Exception e) {
        // 解析失败时保持失败消息，由下方统一发送
      }
    }
    handler.sendMessage(msg);
  }
}
