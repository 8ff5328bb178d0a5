/*
 * Volley error callback for the phone-info upload. It logs the failure and cancels the uploader.
 * Unlike the success path, it does not call DataLoadChecker.markLoaded.
 */
package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtil;

class PhoneInfoErrorListener implements Response.ErrorListener {
    final PhoneInfoUploader uploader;

    PhoneInfoErrorListener(PhoneInfoUploader phoneInfoUploader) {
        this.uploader = phoneInfoUploader;
    }

    @Override // com.android.volley.Response.ErrorListener
    public void onErrorResponse(VolleyError error) {
        LogUtil.error("APhoneInfo", "提交手机信息失败：" + error.toString());
        this.uploader.cancel();
    }
}
