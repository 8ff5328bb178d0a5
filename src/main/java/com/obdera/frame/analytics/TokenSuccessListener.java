/*
 * Volley success callback for the token upload. It logs the server reply and cancels the uploader;
 * nothing local records that the token was sent.
 */
package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.obdera.frame.log.LogUtil;

class TokenSuccessListener implements Response.Listener<String> {
    final TokenUploader uploader;

    TokenSuccessListener(TokenUploader tokenUploader) {
        this.uploader = tokenUploader;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(String response) {
        LogUtil.info("AToken", "提交token成功：" + response);
        this.uploader.cancel();
    }
}
