/*
 * Volley error callback for the usage-time upload. It logs the failure and cancels the uploader.
 * The stored total display time is not reset here, so the unsent seconds stay in AppPreference.
 */
package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

class UseTimeErrorListener implements Response.ErrorListener {
    final UseTimeUploader uploader;

    UseTimeErrorListener(UseTimeUploader useTimeUploader) {
        this.uploader = useTimeUploader;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError arg0) {
        LogUtil.error("AUseTime", "提交使用时长失败：" + arg0.toString());
        this.uploader.cancel();
    }
}
