/*
 * Volley success callback for the phone-info upload. It logs the reply, marks
 * "/batchUploadBaseInfo.shtm" as loaded in DataLoadChecker and cancels the uploader, which
 * releases its context.
 */
package com.obdera.frame.analytics;

import com.android.volley.Response;
import com.obdera.frame.cache.DataLoadChecker;
import com.obdera.frame.log.LogUtil;

class PhoneInfoSuccessListener implements Response.Listener<String> {
    final PhoneInfoUploader uploader;

    PhoneInfoSuccessListener(PhoneInfoUploader phoneInfoUploader) {
        this.uploader = phoneInfoUploader;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(String response) {
        LogUtil.info("APhoneInfo", "提交手机信息成功：" + response);
        DataLoadChecker.markLoaded("/batchUploadBaseInfo.shtm");
        this.uploader.cancel();
    }
}
