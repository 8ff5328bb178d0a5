/*
 * Volley error callback for the token upload. It logs the failure with the error text and cancels
 * the uploader, which drops queued "AToken" requests and clears its context.
 */
package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

class TokenErrorListener implements Response.ErrorListener {
    final TokenUploader uploader;

    TokenErrorListener(TokenUploader tokenUploader) {
        this.uploader = tokenUploader;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        LogUtil.error("AToken", "提交token失败：" + error.toString());
        this.uploader.cancel();
    }
}
